/*
 * Routes many unrelated callback interfaces through one class: each instance stores a target
 * object and an integer kind, and every callback casts target to the type it needs before acting
 * or delegating. In invoke, evaluate, onMessage and run, the kind chosen at construction picks the
 * branch, and any unmatched kind falls to the else branch. The other callbacks ignore kind and
 * handle IME content insertion, subtitle sample writing, location events, a Flutter method
 * channel, camera helpers and a screen-flash callback.
 */
package app.bridge2

import android.content.ClipData
import android.content.Context
import android.content.Intent
import android.location.Location
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.util.Size
import android.view.ContentInfo
import android.view.inputmethod.InputConnection

import androidx.camera.camera2.adapter.CameraControlAdapter
import androidx.camera.camera2.pipe.core.h_2
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageCapture
import androidx.camera.core.impl.utils.futures.AsyncFunction
import androidx.camera.core.internal.ScreenFlashWrapper
import androidx.camera.core.resolutionselector.ResolutionFilter
import androidx.camera.lifecycle.LifecycleCameraProvider

import com.google.common.util.concurrent.ListenableFuture

import com.layababa.zhiliao.MainActivity
import com.layababa.zhiliao.MessageForegroundService

import compat.ContextStarter

import content.ReceivedContent
import content.ViewContentHelper

import geo.LocationCallback
import geo.LocationConverter

import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugins.sharedpreferences.Messages
import io.flutter.plugins.urllauncher.UrlLauncherApi
import io.flutter.plugins.videoplayer.AndroidVideoPlayerApi
import io.flutter.plugins.videoplayer.VideoPlayerInstanceApi
import io.sentry.IScope
import io.sentry.ITransaction
import io.sentry.ScopeCallback
import io.sentry.SentryOptions
import io.sentry.android.core.ActivityLifecycleIntegration
import io.sentry.android.core.InternalSentrySdk
import io.sentry.android.core.SentryAndroidOptions
import io.sentry.util.LazyEvaluator

import java.util.concurrent.atomic.AtomicReference

import mapping.Mapper

import media.ListenerRegistry
import media.ValueConsumer

import playback.PlaybackListener

import player.PlayerEvents

import subtitle.CueBlock
import subtitle.CueSerializer
import subtitle.SubtitleSampleWriter

import text.CaptionCue

import widget.ReceivingEditText

/**
 * Each callback casts target without checking, so an instance used as a callback whose expected
 * target type differs from what it was built with throws ClassCastException.
 */
class CallbackDispatcher(@JvmField val target: Any?, @JvmField val kind: Int) :
    MethodChannel.MethodCallHandler,
    AsyncFunction<Any?, Any?>,
    ResolutionFilter,
    ImageCapture.ScreenFlashListener,
    Mapper<Any?, Any?>,
    BasicMessageChannel.MessageHandler<Any?>,
    LazyEvaluator.Evaluator<Any>,
    ScopeCallback,
    ValueConsumer<Any?>,
    ListenerRegistry.Event<Any?>,
    LocationCallback {

    /**
     * Fixes kind at 12, the value run checks to take its transaction branch; the integration
     * argument is not kept.
     */
    constructor(integration: ActivityLifecycleIntegration, transaction: ITransaction) : this(transaction, 12)

    /**
     * Fixes kind at 18, which no when in this class matches, so the kind-switching callbacks take
     * their else paths.
     */
    constructor(eventInfo: PlaybackListener.EventInfo, target: Any?, time: Long) : this(target, 18)

    /**
     * Wraps the committed content in a ClipData and hands it to the edit text; returns false if
     * the permission request throws, and otherwise true only when performReceiveContent returns
     * null.
     */
    fun commitContent(inputContentInfo: ImeContentInfo, flags: Int, opts: Bundle?): Boolean {
        val editText = target as ReceivingEditText
        var extras = opts
        val sdkInt = Build.VERSION.SDK_INT
        // The grant-read flag asks for permission to read the content first.
        if (sdkInt >= Build.VERSION_CODES.N_MR1 && (flags and InputConnection.INPUT_CONTENT_GRANT_READ_URI_PERMISSION) != 0) {
            try {
                inputContentInfo.impl.requestPermission()
            } catch (e: Exception) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e)
                return false
            }
            val parcelable = inputContentInfo.impl.getInputContentInfo() as Parcelable
            // A null opts gets a fresh Bundle and a non-null one is copied, so the caller's bundle
            // is not changed when the content info is added.
            extras = if (extras == null) Bundle() else Bundle(extras)
            extras.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", parcelable)
        }
        val impl = inputContentInfo.impl
        val clip = ClipData(impl.getDescription(), ClipData.Item(impl.getContentUri()))
        val builder: ReceivedContent.Builder
        // Both builders get the same clip and input-method source; before S the plain builder's
        // fields are set directly instead of through a constructor.
        if (sdkInt >= Build.VERSION_CODES.S) {
            builder = ReceivedContent.PlatformBuilder(clip, ContentInfo.SOURCE_INPUT_METHOD)
        } else {
            val basicBuilder = ReceivedContent.BasicBuilder()
            builder = basicBuilder
            basicBuilder.clip = clip
            basicBuilder.source = ContentInfo.SOURCE_INPUT_METHOD
        }
        builder.setLinkUri(impl.getLinkUri())
        builder.setExtras(extras)
        return ViewContentHelper.performReceiveContent(editText, builder.build()) == null
    }

    /**
     * Every block is encoded and appended to writer.samples before the seek check, so the stored
     * list keeps samples that are skipped for writing.
     */
    override fun accept(value: Any?) {
        val writer = target as SubtitleSampleWriter
        val block = value as CueBlock
        val startTimeUs = block.startTimeUs
        val cues = block.cues
        val durationUs = block.durationUs
        val bytes = CueSerializer.encode(durationUs, cues)
        val sample = SubtitleSampleWriter.EncodedSample(startTimeUs, bytes)
        writer.samples.add(sample)
        // Example: with seekTimeUs 5000000, a block ending at 4000000 is only stored, while one
        // ending at 6000000 is also written.
        val seekTimeUs = writer.seekTimeUs
        // Samples ending before a pending seek time are kept but not written out.
        if (seekTimeUs != -9223372036854775807L && block.endTimeUs < seekTimeUs) {
            return
        }
        writer.writeSample(sample)
    }

    override fun apply(input: Any?): ListenableFuture<Any?> {
        return CameraControlAdapter.b(target as androidx.camera.camera2.adapter.a_2, input)
    }

    /**
     * Each location is turned into a map by LocationConverter and sent to the event sink through
     * success.
     */
    override fun onLocation(location: Location) {
        (target as EventChannel.EventSink).success(LocationConverter.toMap(location))
    }

    override fun filter(supportedSizes: List<Size>, rotationDegrees: Int): List<Size> {
        return ImageAnalysis.d(target as Size, supportedSizes, rotationDegrees)
    }

    /**
     * Only kind 17 acts, treating target as a caption cue list and passing it to the listener's
     * onCues; every other kind does nothing.
     */
    override fun invoke(listener: Any?) {
        when (kind) {
            17 -> {
                @Suppress("UNCHECKED_CAST")
                val cues = target as List<CaptionCue>
                (listener as PlayerEvents.Listener).onCues(cues)
            }
            else -> {}
        }
    }

    /**
     * Kind 10 delegates to SentryOptions.d, kind 13 returns the Android options' executorService,
     * and any other kind reads a serializer from the target.
     */
    override fun evaluate(): Any {
        return when (kind) {
            10 -> SentryOptions.d(target as SentryOptions)
            13 -> (target as SentryAndroidOptions).executorService
            else -> (target as io.sentry.cache.a_2).a.serializer
        }
    }

    override fun onCompleted() {
        ScreenFlashWrapper.a(target as ScreenFlashWrapper)
    }

    /**
     * Kinds 6, 7 and 8 pick the shared-preferences, URL-launcher and video-player API handlers;
     * any other kind goes to the per-instance video player handler, so its target must be that
     * type.
     */
    override fun onMessage(message: Any?, reply: BasicMessageChannel.Reply<Any?>) {
        when (kind) {
            6 -> Messages.SharedPreferencesApi.c(target as Messages.SharedPreferencesApi, message, reply)
            7 -> UrlLauncherApi.Companion.b(target as UrlLauncherApi, message, reply)
            8 -> AndroidVideoPlayerApi.Companion.b(target as AndroidVideoPlayerApi, message, reply)
            else -> VideoPlayerInstanceApi.Companion.g(target as VideoPlayerInstanceApi, message, reply)
        }
    }

    /**
     * Only the two method names below are handled and both reply success(null) right after sending
     * the intent; any other name gets notImplemented.
     */
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        val activity: Context = target as MainActivity
        val method = call.method
        if (method == "startMsgForeground") {
            val intent = Intent(activity, MessageForegroundService::class.java)
            intent.action = "ACTION_START_MSG_FOREGROUND"
            // From O on, the start goes through ContextStarter.startForegroundService; older
            // versions use a plain startService.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                ContextStarter.startForegroundService(activity, intent)
            } else {
                activity.startService(intent)
            }
            result.success(null)
            return
        }
        if (method == "stopMsgForeground") {
            val intent = Intent(activity, MessageForegroundService::class.java)
            intent.action = "ACTION_STOP_MSG_FOREGROUND"
            // Stopping is sent as an intent carrying the stop action rather than as stopService,
            // so the service gets the action; only IllegalStateException triggers the fallback.
            try {
                activity.startService(intent)
            } catch (e: IllegalStateException) {
                // The service can't be started from the background; stop it directly instead.
                activity.stopService(intent)
            }
            result.success(null)
            return
        }
        result.notImplemented()
    }

    /**
     * Kind 12 builds a callback from the transaction and scope and passes it to withTransaction;
     * any other kind hands an AtomicReference target and the scope to InternalSentrySdk.f.
     */
    override fun run(scope: IScope) {
        when (kind) {
            12 -> {
                val transaction = target as ITransaction
                scope.withTransaction(dev.steenbakker.mobile_scanner.a_2(transaction, scope))
            }
            else -> InternalSentrySdk.f(target as AtomicReference<*>, scope)
        }
    }

    override fun map(input: Any?): Any? {
        return LifecycleCameraProvider.Companion.b(target as h_2, input)
    }
}
