/*
 * Tests bridge classes that are each built from a target object and a kind number, checking that
 * each pair reaches the expected media, camera or player callback. Recorder collects player
 * notifications in order, so one assertion proves both which methods ran and their order. Other
 * tests feed samples, sizes, images or futures and check what the target stored or returned.
 */
package app

import android.util.Size
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import androidx.camera.core.impl.DeferrableSurface
import androidx.camera.core.impl.LiveDataObservable
import analytics.AnalyticsObserver
import app.bridge.CryptoDispatcher
import app.bridge.DispatchHandler
import app.bridge.DispatchListener
import app.bridge2.CallbackDispatcher
import app.extractor.ts.TransportStreamExtractor
import app.futures.PendingFuture
import app.tasks.TaskResult
import dev.steenbakker.mobile_scanner.MobileScanner
import engine.PlayerEvent
import engine.PlayerSnapshot
import extractor.StreamInfo
import futures.FutureCallbacks
import java.io.ByteArrayInputStream
import java.io.DataInputStream
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import playback.MediaDetails
import playback.MetadataEntries
import playback.Playable
import playback.PlaybackFailure
import playback.SoundAttributes
import playback.TrackSet
import player.PlayerEvents
import relay.UpdateRelay
import selection.TrackChooser
import subtitle.CueBlock
import subtitle.SubtitleSampleWriter
import text.CaptionCue

@RunWith(RobolectricTestRunner::class)
class MediaCameraTest {

    /** Records each notification as the name of the method that got it and its argument. */
    private class Recorder : Playable.Observer, AnalyticsObserver, PlayerEvents.Listener {
        val calls = ArrayList<Pair<String, Any?>>()

        override fun onAudioAttributesChanged(attributes: SoundAttributes) { calls.add("audio" to attributes) }
        override fun onPlaybackParametersChanged(parameters: Any?) { calls.add("parameters" to parameters) }
        override fun onMetadata(metadata: MetadataEntries) { calls.add("metadata" to metadata) }
        override fun onMediaMetadataChanged(details: MediaDetails) { calls.add("mediaMetadata" to details) }
        override fun onTracksChanged(tracks: TrackSet) { calls.add("tracks" to tracks) }
        override fun onPlayerEvent(event: PlayerEvent) { calls.add("event" to event) }
        override fun onPlayerError(failure: PlaybackFailure) { calls.add("error" to failure) }
        override fun onCues(cues: List<CaptionCue>) { calls.add("cues" to cues) }
    }

    @Test
    fun extractorsAreNewForEachCall() {
        // Each call returns a list holding one new TransportStreamExtractor, never a reused one.
        val first = CryptoDispatcher(0).createExtractors().single()
        assertTrue(first is TransportStreamExtractor)
        assertNotSame(first, CryptoDispatcher(0).createExtractors().single())
    }

    @Test
    fun cueSamplesAreAllKeptAndThoseEndingBeforeASeekAreNotWritten() {
        val writer = SubtitleSampleWriter()
        // seekTimeUs is set to 1,000,000 before any sample. The first block ends at 0 + 500,000
        // and is kept but not written. The second ends at 900,000 + 200,000 = 1,100,000, past the
        // seek, so it is written.
        writer.seekTimeUs = 1_000_000
        val consumer = CallbackDispatcher(writer, 0)
        consumer.accept(CueBlock(0, 500_000, listOf(CaptionCue("early"))))
        consumer.accept(CueBlock(900_000, 200_000, listOf(CaptionCue("a"), CaptionCue("b"))))
        assertEquals(2, writer.samples.size)
        val written = writer.written.single()
        assertEquals(900_000, written.timeUs)
        // Written bytes are the duration as a long, the cue count as an int, then each cue text as
        // read by readUTF.
        val decoded = DataInputStream(ByteArrayInputStream(written.bytes))
        assertEquals(200_000, decoded.readLong())
        assertEquals(listOf("a", "b"), List(decoded.readInt()) { decoded.readUTF() })
    }

    @Test
    fun sampleIndexIsScaledAndClamped() {
        // At 44,100 Hz with 100,000 samples, 500,000 µs scales to 22,050 and -1 clamps to 0.
        // 10,000,000 µs would give 441,000, which clamps to 99,999, the last index.
        val converter = DispatchListener(StreamInfo(44100, 100_000), 0)
        assertEquals(22050, converter.clampScaled(500_000))
        assertEquals(0, converter.clampScaled(-1))
        assertEquals(99_999, converter.clampScaled(10_000_000))
    }

    @Test
    fun trackSelectionsHaveOneAudioEntryPerTrack() {
        val group = TrackSet(3)
        // Three tracks with support values 4, 3 and 4 give entries indexed 0 to 2, each with its
        // own support.
        val entries = DispatchListener(TrackChooser.Settings(), 0).createTrackSelections(2, group, intArrayOf(4, 3, 4))
        assertEquals(listOf(0, 1, 2), entries.map { (it as TrackChooser.AudioEntry).index })
        assertEquals(3, (entries[1] as TrackChooser.AudioEntry).support)
    }

    @Test
    fun relayRepublishesItsLatestValue() {
        // After publish("state"), a successful task result makes the relay publish its latest
        // value again. The task's own value "other" is not published.
        val relay = UpdateRelay()
        relay.publish("state")
        DispatchListener(relay, 0).onSuccess(TaskResult(true, "other"))
        assertEquals(listOf("state", "state"), relay.published)
    }

    @Test
    fun playerEventsNotifyTheListenerTheirKindNames() {
        val recorder = Recorder()
        val attributes = SoundAttributes()
        val tracks = TrackSet(1)
        val snapshot = PlayerSnapshot(1.5f, PlayerSnapshot.Selection(tracks))
        val failure = PlaybackFailure("decoder")
        // Each handler and kind pair should call one Recorder method in order. The snapshot gives
        // parameters with 1.5 at kind 18 and its selection's tracks at kind 15. Nine invocations
        // yield eight entries because only one of the two cue dispatches notifies.
        DispatchHandler(attributes, 17).invoke(recorder)
        DispatchHandler(snapshot, 18).invoke(recorder)
        DispatchHandler(MetadataEntries(), 19).invoke(recorder)
        DispatchHandler(PlayerEvent(), 0).invoke(recorder)
        DispatchListener(MediaDetails(), 13).invoke(recorder)
        DispatchListener(snapshot, 15).invoke(recorder)
        DispatchListener(AnalyticsObserver.EventContext(), failure).invoke(recorder)
        CallbackDispatcher(listOf(CaptionCue("hi")), 17).invoke(recorder)
        CallbackDispatcher(listOf(CaptionCue("hi")), 5).invoke(recorder)
        assertEquals(
            listOf("audio", "parameters", "metadata", "event", "mediaMetadata", "tracks", "error", "cues"),
            recorder.calls.map { it.first },
        )
        assertSame(attributes, recorder.calls[0].second)
        assertEquals(1.5f, recorder.calls[1].second)
        assertSame(tracks, recorder.calls[5].second)
        assertSame(failure, recorder.calls[6].second)
    }

    @Test
    fun imagesGoToImageAnalysisForKind4AndToTheScannerOtherwise() {
        val analyzed = ArrayList<ImageProxy>()
        val image = ImageProxy()
        // Kind 4 passes the image to the wrapped analyzer. Kind 1 with a scanner passes it to the
        // scanner.
        DispatchHandler(ImageAnalysis.Analyzer { analyzed.add(it) }, 4).analyze(image)
        val scanner = MobileScanner()
        DispatchHandler(scanner, 1).analyze(image)
        assertEquals(listOf(image), analyzed)
        assertEquals(listOf(image), scanner.scanned)
    }

    @Test
    fun resolutionFilterKeepsTheSizesThatFit() {
        val sizes = listOf(Size(640, 480), Size(1280, 720), Size(480, 640))
        // With target 640x480, rotation 0 keeps only 640x480, and rotation 90 keeps only 480x640.
        val filter = CallbackDispatcher(Size(640, 480), 0)
        assertEquals(listOf(Size(640, 480)), filter.filter(sizes, 0))
        assertEquals(listOf(Size(480, 640)), filter.filter(sizes, 90))
    }

    @Test
    fun completersAreCompletedThroughTheTargetOfTheirKind() {
        // Builds a fresh completer, lets the handler attach it and returns its future. Kinds 5 and
        // 6 complete at once with the surface or the live value. Kind 0 stays pending until the
        // PendingFuture is set.
        fun complete(target: Any, kind: Int) = FutureCallbacks.ResultCompleter().also { DispatchHandler(target, kind).attachCompleter(it) }.future
        val surface = DeferrableSurface()
        assertSame(surface, complete(surface, 5).get())
        assertEquals("live", complete(LiveDataObservable("live"), 6).get())
        val pending = PendingFuture()
        val completed = complete(pending, 0)
        assertTrue(!completed.isDone)
        pending.set("result")
        assertEquals("result", completed.get())
    }
}
