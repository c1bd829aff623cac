/*
 * Tests the plugin-facing side of the bridge classes. Each case builds one class around a plugin
 * object and checks what reaches a RecordingResult, an event sink, a reply callback or the object
 * itself. Cases cover location-status replies, location events, message forwarding by kind, error
 * reporting, committed input content, text handlers, instance providers and static helpers.
 */
package app

import android.content.ClipDescription
import android.location.Location
import android.net.Uri
import android.view.inputmethod.InputContentInfo
import app.bridge.CallbackAdapter
import app.bridge.CryptoDispatcher
import app.bridge.DispatchHandler
import app.bridge.DispatchListener
import app.bridge.FlutterScopeCallback
import app.bridge.OptionsConfigurer
import app.bridge.ScreenScopeCallback
import app.bridge2.CallbackDispatcher
import app.bridge2.ImeContentInfo
import app.errors.PluginException
import app.location.ServiceStatusRequest
import app.location.settings.SettingsReply
import app.location.settings.SettingsResult
import app.location.settings.SettingsStates
import app.tasks.TaskResult
import errors.ReportedError
import io.flutter.plugin.common.EventChannel
import io.flutter.plugins.imagepicker.ImagePickerApi
import io.flutter.plugins.pathprovider.Messages.PathProviderApi
import io.flutter.plugins.sharedpreferences.Messages.SharedPreferencesApi
import io.flutter.plugins.urllauncher.UrlLauncherApi
import org.apache.tika.sax.SafeContentHandler
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog
import org.xml.sax.helpers.DefaultHandler
import serialization.InstanceSupplier
import widget.ReceivingEditText

@RunWith(RobolectricTestRunner::class)
class PluginTest {

    /**
     * Runs one status request on task and returns its only reply; single() also checks that
     * exactly one reply was sent.
     */
    private fun status(task: TaskResult) = RecordingResult().also {
        CallbackAdapter(ServiceStatusRequest(it), 0).onComplete(task)
    }.replies.single()

    /**
     * A successful task whose settings reply carries states, which may be null.
     */
    private fun reply(states: SettingsStates?) = TaskResult(true, SettingsReply(SettingsResult(states)))

    @Test
    fun locationStatusIsTrueWhenOneProviderIsUsable() {
        // Either usable provider gives true. Neither provider, or null states, gives success with
        // false rather than an error.
        assertEquals(listOf("success", true), status(reply(SettingsStates(false, true))))
        assertEquals(listOf("success", true), status(reply(SettingsStates(true, false))))
        assertEquals(listOf("success", false), status(reply(SettingsStates(false, false))))
        assertEquals(listOf("success", false), status(reply(null)))
    }

    @Test
    fun locationStatusIsAnErrorWhenTheTaskFailsOrHasNoResult() {
        // A failed task and a successful task with a null result both give the
        // locationServicesDisabled error.
        for (task in listOf(TaskResult(false, null), TaskResult(true, null))) {
            val error = status(task)
            assertEquals("locationServicesDisabled", error[1])
            assertTrue((error[2] as String).startsWith("Location services are disabled"))
        }
    }

    @Test
    fun locationUpdatesReachTheEventSinkAsMaps() {
        val events = ArrayList<Any?>()
        val location = Location("gps").apply {
            latitude = 52.5
            longitude = 13.4
            time = 1000L
        }
        CallbackDispatcher(EventChannel.EventSink { events.add(it) }, 0).onLocation(location)
        val map = events.single() as Map<*, *>
        assertEquals(52.5, map["latitude"])
        assertEquals(13.4, map["longitude"])
        // A time of 1000L arrives as the Double 1000.0.
        assertEquals(1000.0, map["time"])
    }

    @Test
    fun pluginMessagesReachTheApiOfTheirKind() {
        // Kinds 6 to 9 each forward the message to their api and wrap its answer in a one-element
        // list, so "x" becomes ["picked x"].
        val apis = mapOf(
            6 to ImagePickerApi { "picked ${it[0]}" },
            7 to PathProviderApi { "path ${it[0]}" },
            8 to SharedPreferencesApi { "prefs ${it[0]}" },
            9 to UrlLauncherApi { "launched ${it[0]}" },
        )
        val answers = apis.map { (kind, api) ->
            var answer: Any? = null
            CallbackAdapter(api, kind).onMessage(listOf("x")) { answer = it }
            answer
        }
        assertEquals(listOf("picked x", "path x", "prefs x", "launched x").map { listOf(it) }, answers)

        var error: Any? = null
        val failing = UrlLauncherApi { throw IllegalStateException("no browser") }
        // A thrown exception becomes a three-element reply: the class's simple name, the message
        // and null details.
        DispatchHandler(failing, 10).onMessage(listOf("https://example.org")) { error = it }
        assertEquals(listOf("IllegalStateException", "no browser", null), error)
    }

    @Test
    fun pluginErrorsReachTheResultAndSuppliersThrowTheirText() {
        val result = RecordingResult()
        // A reported error reaches the result as an error reply with its code, its message and
        // null details.
        DispatchHandler(result, 0).onError(ReportedError("E42", "it broke"))
        assertEquals(listOf(listOf("error", "E42", "it broke", null)), result.replies)

        val suppliers = listOf(
            CallbackAdapter("a", 0), OptionsConfigurer("b", 1), ScreenScopeCallback("c"),
            FlutterScopeCallback("d"), DispatchListener("e", 0),
        )
        // Each supplier throws PluginException carrying the text it was built with. fail() throws
        // AssertionError, which the catch does not take, so a supplier that returns fails the
        // test.
        val messages = suppliers.map {
            try {
                it.supply()
                fail()
            } catch (e: PluginException) {
                e.message
            }
        }
        assertEquals(listOf("a", "b", "c", "d", "e"), messages)

        var seen: Exception? = null
        val failure = IllegalStateException("scan failed")
        // onFailure passes the very same exception instance to the callback.
        DispatchListener({ e: Exception -> seen = e }, 0).onFailure(failure)
        assertTrue(seen === failure)
    }

    @Test
    fun committedContentIsTakenByTheEditText() {
        val editText = ReceivingEditText(RuntimeEnvironment.getApplication())
        val uri = Uri.parse("content://media/1")
        val info = InputContentInfo(uri, ClipDescription("image", arrayOf("image/png")), Uri.parse("https://example.org"))
        // With permission granted, commit returns true and the edit text receives a clip whose
        // first item is the content URI. A SecurityException from requestPermission makes commit
        // return false, and nothing is added.
        assertTrue(CallbackDispatcher(editText, 0).commitContent(ImeContentInfo(info), 1, null))
        assertEquals(uri, editText.received.single().getItemAt(0).uri)

        val denied = object : ImeContentInfo.Impl(info) {
            override fun requestPermission() = throw SecurityException("denied")
        }
        assertFalse(CallbackDispatcher(editText, 0).commitContent(ImeContentInfo(denied), 1, null))
        assertEquals(1, editText.received.size)
    }

    @Test
    fun helpersDoWhatTheirCommentsSay() {
        // buildString appends its arguments in order, writing 5 as text.
        assertEquals("abc5d", CryptoDispatcher.buildString("a", "b", "c", 5, "d").toString())

        val source = hashMapOf<Any, Any>("k" to 1)
        // The copy is detached, so later writes to the source do not reach it.
        val copy = CryptoDispatcher.unmodifiableCopy(source)
        source["k"] = 2
        assertEquals(1, copy["k"])

        var closed = false
        CryptoDispatcher.closeQuietly { closed = true }
        assertTrue(closed)

        // Logs the message followed by the value under the given tag.
        CryptoDispatcher.logInfo("ready=", "Player", true)
        assertEquals("ready=true", ShadowLog.getLogsForTag("Player").single().msg)
    }

    @Test
    fun textOutputReachesTheWrappedHandler() {
        val text = StringBuilder()
        val handler = object : DefaultHandler() {
            override fun characters(ch: CharArray, start: Int, length: Int) {
                text.append(ch, start, length)
            }
        }
        // Offset 1 and length 3 of "hello" give "ell".
        DispatchListener(SafeContentHandler(handler), 0).write("hello".toCharArray(), 1, 3)
        assertEquals("ell", text.toString())
    }

    @Test
    fun instanceCreationReturnsTheProvidersNewInstance() {
        // Each supply asks the provider again, so two calls give distinct objects.
        val handler = DispatchHandler(InstanceSupplier { StringBuilder("new") }, String::class.java)
        val first = handler.supply()
        assertEquals("new", first.toString())
        assertNotSame(first, handler.supply())
    }
}
