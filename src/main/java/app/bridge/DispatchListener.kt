/*
 * Dispatches callbacks to one stored target chosen at construction, with an integer kind selecting
 * the call. Each interface method casts target to the type it needs, then either forwards to a
 * helper or computes the result itself. Only invoke and onMessage branch on kind. Other methods
 * assume their own target type. Some methods do real work here: clamping a time to a sample index,
 * building track selections and starting a Sentry app-start transaction.
 */
package app.bridge

import androidx.camera.camera2.config.UseCaseCameraConfig
import androidx.camera.lifecycle.LifecycleCameraProviderImpl

import analytics.AnalyticsObserver

import collect.FrozenList
import collect.FrozenListSupport

import dev.steenbakker.mobile_scanner.MobileScanner

import engine.PlayerSnapshot

import extractor.SeekSearch
import extractor.StreamInfo

import functional.Mapping

import inject.ValueProvider

import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugins.imagepicker.ImagePickerApi
import io.flutter.plugins.pathprovider.Messages
import io.flutter.plugins.videoplayer.VideoPlayerInstanceApi
import io.sentry.IScope
import io.sentry.Instrumenter
import io.sentry.ScopeCallback
import io.sentry.SpanOptions
import io.sentry.android.core.ActivityLifecycleIntegration
import io.sentry.android.core.performance.AppStartMetrics
import io.sentry.android.core.w_2
import io.sentry.android.replay.ReplayIntegration

import kotlin.jvm.internal.Ref

import mediautil.ListenerGroup
import mediautil.Numbers

import org.apache.tika.sax.SafeContentHandler

import playback.MediaDetails
import playback.Playable
import playback.PlaybackFailure
import playback.TrackSet

import relay.UpdateRelay

import selection.TrackChooser

import serialization.PluginException

import tasks.FailureCallback
import tasks.SuccessCallback

/**
 * One callback object for many interfaces; [kind] selects which call a callback makes on [target].
 */
class DispatchListener :
    ThrowingSupplier,
    TrackChooser.TrackEntry.Source,
    SeekSearch.TimeConverter,
    ValueProvider,
    Mapping,
    FailureCallback,
    BasicMessageChannel.MessageHandler<Any?>,
    w_2.a_2,
    ScopeCallback,
    SafeContentHandler.Output,
    ListenerGroup.Dispatch,
    SuccessCallback {

    @JvmField
    val kind: Int

    @JvmField
    val target: Any?

    constructor(target: Any?, kind: Int) {
        this.kind = kind
        this.target = target
    }

    /**
     * Kind 16 is not listed in invoke, so it reaches the else branch, which passes this failure to
     * AnalyticsObserver.onPlayerError.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(eventContext: AnalyticsObserver.EventContext, failure: PlaybackFailure) {
        this.kind = 16
        this.target = failure
    }

    /**
     * Converts microseconds to a sample index clamped to the stream. Example: timeUs 2,000,000 at
     * sampleRate 44,100 gives 88,200; with totalSamples 50,000 the result becomes 49,999, and
     * negative times give 0.
     */
    override fun clampScaled(timeUs: Long): Long {
        val timing = target as StreamInfo
        return Numbers.clamp(timeUs * timing.sampleRate / 1000000L, 0L, timing.totalSamples - 1L)
    }

    override fun apply(value: Any?): Any? {
        return LifecycleCameraProviderImpl.e(target as androidx.camera.lifecycle.a_2, value)
    }

    override fun createTrackSelections(rendererIndex: Int, trackGroups: TrackSet, tracks: IntArray): FrozenList {
        val settings = target as TrackChooser.Settings
        val builder = FrozenListSupport.Accumulator<Any?>()
        // One AudioEntry per track group, in group order; tracks is indexed by group index, so it
        // needs at least trackGroups.length entries.
        for (trackIndex in 0 until trackGroups.length) {
            builder.add(TrackChooser.AudioEntry(rendererIndex, trackGroups, trackIndex, settings, tracks[trackIndex]))
        }
        return builder.toList()
    }

    override fun c(): w_2.b_2? {
        val integration = target as ActivityLifecycleIntegration

        // Returns null unless integration.c is set, integration.d exists, integration.e is true
        // and standalone app-start tracing is enabled.
        if (integration.c != null) {
            val options = integration.d ?: return null

            if (!integration.e || !options.isEnableStandaloneAppStartTracing) {
                return null
            }

            val instance = AppStartMetrics.getInstance()

            // Uses instance.d when it has started, otherwise instance.e; without a start timestamp
            // no transaction is created.
            val timeSpan = if (instance.d.hasStarted()) instance.d else instance.e
            val startTimestamp = timeSpan.getStartTimestamp() ?: return null
            val c = instance.k
            // Clearing the field after reading it passes the value to only one transaction; a
            // later call sees null.
            instance.k = null
            val transaction = integration.a(startTimestamp, c, true)

            val spanOptions = SpanOptions()
            spanOptions.origin = "auto.ui.activity"
            val span = transaction.startChild(
                "app.start.extended",
                "Extended App Start",
                io.sentry.android.core.f_2.a.a(),
                Instrumenter.SENTRY,
                spanOptions,
            )

            // Returns the new transaction together with its child span.
            return w_2.b_2(transaction, span)
        }
        return null
    }

    /**
     * Never returns: every call throws PluginException with the target string as its message.
     */
    override fun supply(): Any? {
        val message = target as String
        throw PluginException(message)
    }

    override fun get(): Any? {
        return UseCaseCameraConfig.b(target as UseCaseCameraConfig)
    }

    /**
     * Kinds 13 and 15 send to Playable.Observer listeners; every other kind, including 16, sends
     * the stored failure to an AnalyticsObserver.
     */
    override fun invoke(listener: Any?) {
        when(kind) {
            13 -> {
                val metadata = target as MediaDetails
                (listener as Playable.Observer).onMediaMetadataChanged(metadata)
            }
            15 -> {
                val player = target as PlayerSnapshot
                (listener as Playable.Observer).onTracksChanged(player.selection.tracks)
            }
            else -> {
                val failure = target as PlaybackFailure
                (listener as AnalyticsObserver).onPlayerError(failure)
            }
        }
    }

    override fun onFailure(exception: Exception) {
        MobileScanner.l(target as Function1<*, *>, exception)
    }

    override fun onMessage(message: Any?, reply: BasicMessageChannel.Reply<Any?>) {
        when(kind) {
            6 -> ImagePickerApi.Companion.a(target as ImagePickerApi, message, reply)
            7 -> Messages.PathProviderApi.f(target as Messages.PathProviderApi, message, reply)
            // Written in full because the imported Messages is the path-provider one; kind 8
            // targets the shared-preferences API of the same simple name.
            8 -> io.flutter.plugins.sharedpreferences.Messages.SharedPreferencesApi.f(
                target as io.flutter.plugins.sharedpreferences.Messages.SharedPreferencesApi,
                message,
                reply,
            )
            else -> VideoPlayerInstanceApi.Companion.e(target as VideoPlayerInstanceApi, message, reply)
        }
    }

    /**
     * The result is ignored; success republishes whatever value the relay holds as latest.
     */
    override fun onSuccess(result: Any?) {
        val api = target as UpdateRelay
        api.publish(api.latest)
    }

    override fun run(scope: IScope) {
        ReplayIntegration.g(target as Ref.ObjectRef<*>, scope)
    }

    /**
     * Forwards the slice of length characters from start to the handler target.
     */
    override fun write(chars: CharArray?, start: Int, length: Int) {
        SafeContentHandler.a(target as SafeContentHandler, chars, start, length)
    }
}
