/*
 * Robolectric tests that start MainActivity, then drive its two method channels through
 * RecordingResult.send. They check which handler each channel holds, which service intent each
 * call starts, and the notification and stop state of a service run with that intent. Each case
 * has two halves. First the channel call is checked by its reply and by the intent the activity
 * recorded. Then the service is created and started separately with that intent, because
 * Robolectric records started services without running them.
 */
package app

import android.app.Notification
import android.app.Service
import android.content.Intent
import app.RecordingResult.Companion.send
import app.bridge.DispatchHandler
import app.bridge2.CallbackDispatcher
import com.layababa.zhiliao.CallForegroundService
import com.layababa.zhiliao.MainActivity
import com.layababa.zhiliao.MainActivity.Companion.CALL_CHANNEL
import com.layababa.zhiliao.MainActivity.Companion.MESSAGE_CHANNEL
import com.layababa.zhiliao.MessageForegroundService
import io.flutter.plugin.common.MethodChannel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    /**
     * setup() runs onCreate, so both handlers are registered before any test body runs.
     */
    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /**
     * Takes the oldest service intent the activity started, so each send that starts or stops a
     * service needs exactly one call here.
     */
    private fun nextIntent(): Intent = shadowOf(activity).nextStartedService

    /**
     * Creates the service and delivers one start command with flags 0 and startId 1, then returns
     * the live instance.
     */
    private fun <T : Service> run(type: Class<T>, intent: Intent) =
        Robolectric.buildService(type, intent).create().startCommand(0, 1).get()

    @Test
    fun startRegistersBothChannelHandlers() {
        assertTrue(MethodChannel.handlers[CALL_CHANNEL] is DispatchHandler)
        assertTrue(MethodChannel.handlers[MESSAGE_CHANNEL] is CallbackDispatcher)
    }

    @Test
    fun callServiceStartsForegroundWithTheCallerAndStops() {
        // The Dart side sends camelCase keys; the checks below show them arriving as the
        // snake_case extras the service reads.
        val args = mapOf("callerName" to "Ann", "isVideo" to true, "useMicrophone" to true)
        assertEquals(listOf(listOf("success", null)), send(CALL_CHANNEL, "startCallForeground", args).replies)
        val intent = nextIntent()
        assertEquals("ACTION_START_CALL_FOREGROUND", intent.action)
        assertEquals(CallForegroundService::class.java.name, intent.component!!.className)
        assertTrue(intent.getBooleanExtra("is_video", false) && intent.getBooleanExtra("use_microphone", false))
        val service = run(CallForegroundService::class.java, intent)
        val notification = shadowOf(service).lastForegroundNotification
        assertEquals("Ann", notification.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("Video call", notification.extras.getString(Notification.EXTRA_TEXT))
        assertTrue(notification.flags and Notification.FLAG_ONGOING_EVENT != 0)

        send(CALL_CHANNEL, "stopCallForeground")
        val stop = nextIntent()
        assertEquals("ACTION_STOP_CALL_FOREGROUND", stop.action)
        // Called directly on the running instance, so the stop reaches the same service that went
        // foreground.
        service.onStartCommand(stop, 0, 2)
        assertTrue(shadowOf(service).isForegroundStopped)
        assertTrue(shadowOf(service).isStoppedBySelf)
    }

    @Test
    fun callServiceArgumentsDefaultWhenMissing() {
        // With empty arguments the extras are still written. getBooleanExtra with default true
        // returns false only if is_video is present and false, and with no video flag the text is
        // Voice call.
        send(CALL_CHANNEL, "startCallForeground", emptyMap<String, Any>())
        val intent = nextIntent()
        assertEquals("", intent.getStringExtra("caller_name"))
        assertFalse(intent.getBooleanExtra("is_video", true))
        assertFalse(intent.getBooleanExtra("use_microphone", true))
        val text = shadowOf(run(CallForegroundService::class.java, intent)).lastForegroundNotification.extras
        assertEquals("Voice call", text.getString(Notification.EXTRA_TEXT))
    }

    @Test
    fun messageServiceStartsForegroundAndStops() {
        assertEquals(listOf(listOf("success", null)), send(MESSAGE_CHANNEL, "startMsgForeground").replies)
        val intent = nextIntent()
        assertEquals("ACTION_START_MSG_FOREGROUND", intent.action)
        val service = run(MessageForegroundService::class.java, intent)
        assertFalse(shadowOf(service).isForegroundStopped)
        // Only the id is checked, because the message notification's texts are fixed.
        assertEquals(MessageForegroundService.NOTIFICATION_ID, shadowOf(service).lastForegroundNotificationId)

        send(MESSAGE_CHANNEL, "stopMsgForeground")
        service.onStartCommand(nextIntent(), 0, 2)
        assertTrue(shadowOf(service).isForegroundStopped)
        assertTrue(shadowOf(service).isStoppedBySelf)
    }

    @Test
    fun unknownMethodsAreNotImplemented() {
        // Any method name other than the start and stop names gets notImplemented on both
        // channels.
        assertEquals(listOf(listOf("notImplemented")), send(CALL_CHANNEL, "ring").replies)
        assertEquals(listOf(listOf("notImplemented")), send(MESSAGE_CHANNEL, "ring").replies)
    }
}
