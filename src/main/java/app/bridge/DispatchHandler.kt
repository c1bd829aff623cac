/*
 * Routes callbacks from camera, Flutter channels, Sentry, media listeners and futures to one
 * stored target, with an integer kind choosing the call. Each constructor only stores kind and
 * target. Each method casts target to the type its branch expects. Methods with several branches
 * send every unlisted kind to their else branch, so kind and target must be matched at
 * construction or the cast fails when the callback fires. The one method-channel handler starts or
 * stops a call foreground service for an activity target.
 */
package app.bridge

import android.content.Context
import android.content.Intent
import android.os.Build

import androidx.camera.camera2.adapter.ZslControlImpl
import androidx.camera.camera2.impl.FlashControl
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageProxy
import androidx.camera.core.impl.DeferrableSurface
import androidx.camera.core.impl.ImageReaderProxy
import androidx.camera.core.impl.LiveDataObservable
import androidx.camera.core.impl.utils.futures.Futures

import analytics.AnalyticsObserver

import async.PendingFuture

import com.layababa.zhiliao.CallForegroundService
import com.layababa.zhiliao.MainActivity

import compat.ContextHelper

import completion.CompletionSignal

import dev.steenbakker.mobile_scanner.MobileScanner

import engine.PlayerEvent
import engine.PlayerSnapshot

import errors.ErrorCallback
import errors.ReportedError

import futures.FutureCallbacks

import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugins.sharedpreferences.Messages
import io.flutter.plugins.urllauncher.UrlLauncherApi
import io.flutter.plugins.videoplayer.AndroidVideoPlayerApi
import io.flutter.plugins.videoplayer.VideoPlayerInstanceApi
import io.sentry.ILogger
import io.sentry.IScope
import io.sentry.ScopeCallback
import io.sentry.SentryOptions
import io.sentry.android.core.SentryAndroid
import io.sentry.util.LazyEvaluator

import java.lang.reflect.Type
import java.util.ArrayList
import java.util.concurrent.atomic.AtomicBoolean

import kotlin.jvm.internal.Ref

import mediautil.ListenerGroup

import playback.MetadataEntries
import playback.Playable
import playback.SoundAttributes

import serialization.InstanceSupplier

/**
 * One callback object for many interfaces; [kind] selects which call a callback makes on [target].
 */
class DispatchHandler :
    ThrowingSupplier,
    MethodChannel.MethodCallHandler,
    ImageReaderProxy.OnImageAvailableListener,
    ImageCapture.ScreenFlashListener,
    ImageAnalysis.Analyzer,
    FutureCallbacks.CompleterAttacher,
    BasicMessageChannel.MessageHandler<Any?>,
    LazyEvaluator.Evaluator<Any?>,
    ScopeCallback,
    ListenerGroup.Dispatch,
    ErrorCallback {

    /**
     * Read only by methods with several branches; a value not listed in a method's when falls
     * through to its else branch.
     */
    @JvmField
    val kind: Int

    /**
     * Its runtime type must match what the selected branch casts to, or the callback throws
     * ClassCastException.
     */
    @JvmField
    val target: Any?

    @Suppress("UNUSED_PARAMETER")
    constructor(kind: Int, extra: Any?, target: Any?) {
        this.kind = kind
        this.target = target
    }

    /**
     * Kind is fixed at 0 and the provider becomes the target, which supply() later casts back and
     * calls.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(provider: InstanceSupplier, type: Type) {
        this.kind = 0
        this.target = provider
    }

    /**
     * Takes target first and kind second, the reverse of the three-argument constructor.
     */
    constructor(target: Any?, kind: Int) {
        this.kind = kind
        this.target = target
    }

    /**
     * The error's toString() becomes the channel error code and describe() the message, with no
     * details object.
     */
    override fun onError(error: ReportedError) {
        (target as MethodChannel.Result).error(error.toString(), error.describe(), null)
    }

    override fun analyze(image: ImageProxy) {
        when(kind) {
            // Kind 4 forwards to another analyzer held as target; any other kind treats target as
            // a MobileScanner.
            4 -> ImageAnalysis.c(target as ImageAnalysis.Analyzer, image)
            else -> MobileScanner.b(target as MobileScanner, image)
        }
    }

    /**
     * Kind 5 expects a DeferrableSurface target, 6 a LiveDataObservable, and every other kind a
     * PendingFuture; the helper's return value is passed straight back.
     */
    override fun attachCompleter(completer: FutureCallbacks.ResultCompleter): Any? = when(kind) {
        5 -> DeferrableSurface.b(target as DeferrableSurface, completer)
        6 -> LiveDataObservable.c(target as LiveDataObservable<*>, completer)
        else -> Futures.f(target as PendingFuture, completer)
    }

    override fun supply(): Any? {
        // Pairs with the constructor taking an InstanceSupplier; createInstance is called on every
        // call, with nothing cached here.
        return (target as InstanceSupplier).createInstance()
    }

    /**
     * Kinds 17 to 19 expect Playable.Observer listeners; every other kind expects an
     * AnalyticsObserver and a PlayerEvent target.
     */
    override fun invoke(listener: Any?) {
        when(kind) {
            17 -> {
                val attributes = target as SoundAttributes
                (listener as Playable.Observer).onAudioAttributesChanged(attributes)
            }
            18 -> {
                val player = target as PlayerSnapshot
                (listener as Playable.Observer).onPlaybackParametersChanged(player.parameters)
            }
            19 -> {
                val metadata = target as MetadataEntries
                (listener as Playable.Observer).onMetadata(metadata)
            }
            else -> {
                val event = target as PlayerEvent
                (listener as AnalyticsObserver).onPlayerEvent(event)
            }
        }
    }

    /**
     * Kind 13 evaluates from the SentryOptions target; any other kind passes the fixed class name
     * and the ILogger target to the helper.
     */
    override fun evaluate(): Any? {
        return when(kind) {
            13 -> SentryOptions.e(target as SentryOptions)
            else -> io.sentry.util.l_2.a("androidx.core.app.FrameMetricsAggregator", target as ILogger)
        }
    }

    override fun onCompleted() {
        FlashControl.b(target as CompletionSignal)
    }

    override fun onImageAvailable(imageReader: ImageReaderProxy) {
        ZslControlImpl.b(target as ZslControlImpl, imageReader)
    }

    override fun onMessage(message: Any?, reply: BasicMessageChannel.Reply<Any?>) {
        when(kind) {
            9 -> Messages.SharedPreferencesApi.e(target as Messages.SharedPreferencesApi, message, reply)
            10 -> UrlLauncherApi.Companion.d(target as UrlLauncherApi, message, reply)
            11 -> AndroidVideoPlayerApi.Companion.c(target as AndroidVideoPlayerApi, message, reply)
            else -> VideoPlayerInstanceApi.Companion.f(target as VideoPlayerInstanceApi, message, reply)
        }
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        // The cast runs before the method name is checked, so a target that is not a MainActivity
        // fails even for unknown methods.
        val activity: Context = target as MainActivity
        val method = call.method
        if (method == "startCallForeground") {
            // Missing arguments become an empty caller name and false for both flags, so all three
            // extras are always present.
            val callerName = call.argument<String>("callerName") ?: ""
            val isVideo = call.argument<Boolean>("isVideo") ?: false
            val useMicrophone = call.argument<Boolean>("useMicrophone") ?: false
            val intent = Intent(activity, CallForegroundService::class.java)
            intent.action = "ACTION_START_CALL_FOREGROUND"
            intent.putExtra("caller_name", callerName)
            intent.putExtra("is_video", isVideo)
            intent.putExtra("use_microphone", useMicrophone)
            // From Android 8.0 (API 26) background startService calls can be refused, so the
            // service is started as a foreground service there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                ContextHelper.startForegroundService(activity, intent)
            } else {
                activity.startService(intent)
            }
            // Success is reported once the request is sent, not once the service runs.
            result.success(null)
            return
        }
        if (method == "stopCallForeground") {
            val intent = Intent(activity, CallForegroundService::class.java)
            intent.action = "ACTION_STOP_CALL_FOREGROUND"
            // Stopping is sent as a start request carrying the stop action, so the service handles
            // its own shutdown.
            try {
                activity.startService(intent)
            } catch (e: IllegalStateException) {
                // The service cannot be started from here, so stop it directly.
                activity.stopService(intent)
            }
            result.success(null)
            return
        }
        // Any other method name is answered as not implemented.
        result.notImplemented()
    }

    override fun run(scope: IScope) {
        when(kind) {
            14 -> SentryAndroid.b(target as AtomicBoolean, scope)
            else -> {
                @Suppress("UNCHECKED_CAST")
                val breadcrumbs = target as Ref.ObjectRef<Any?>
                // Copying into a new ArrayList leaves the ObjectRef holding a snapshot unaffected
                // by later changes to the scope's breadcrumbs.
                breadcrumbs.element = ArrayList(scope.breadcrumbs)
            }
        }
    }
}
