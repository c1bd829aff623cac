/*
 * Replays a fixed sequence of channel calls against a running MainActivity. After each call it
 * starts whatever service that call asked for, then prints the reply and the service's foreground
 * state. Services are created once per class and kept in a map, so a later stop call reaches the
 * same instance that an earlier start call put in the foreground. Results are printed rather than
 * asserted, so the test passes unless a call or a service start throws.
 */
package app

import android.app.Notification
import android.app.Service
import app.RecordingResult.Companion.send
import com.layababa.zhiliao.MainActivity
import com.layababa.zhiliao.MainActivity.Companion.CALL_CHANNEL
import com.layababa.zhiliao.MainActivity.Companion.MESSAGE_CHANNEL
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The start: launches MainActivity, then plays the Dart side of the engine on both channels and
 * runs each service with the intent that was sent. Not part of the default test run (README).
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun start() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        println("MainActivity started; channels: $CALL_CHANNEL, $MESSAGE_CHANNEL")
        // Holds one instance per service class, so onCreate runs once and later intents reach the
        // same object.
        val services = HashMap<Class<*>, Service>()
        // Each stop comes after its start, so it acts on the service that the start created.
        val calls = listOf(
            Triple(CALL_CHANNEL, "startCallForeground", mapOf("callerName" to "Ann", "isVideo" to true, "useMicrophone" to true)),
            Triple(CALL_CHANNEL, "stopCallForeground", null),
            Triple(MESSAGE_CHANNEL, "startMsgForeground", null),
            Triple(MESSAGE_CHANNEL, "stopMsgForeground", null),
            Triple(CALL_CHANNEL, "hangUp", null),
        )
        for ((channel, method, arguments) in calls) {
            println("$method -> ${send(channel, method, arguments).replies}")
            // nextStartedService removes and returns the next queued service intent. A call that
            // started no service yields null, and the loop moves on to the next call.
            val intent = shadowOf(activity).nextStartedService ?: continue
            // The intent must name its component, since the !! throws for an implicit intent.
            val type = Class.forName(intent.component!!.className)
            val service = services.getOrPut(type) {
                @Suppress("UNCHECKED_CAST")
                Robolectric.buildService(type as Class<Service>, intent).create().get()
            }
            // create() only runs onCreate, so the start command is delivered here by hand, with
            // flags 0 and start id 1.
            service.onStartCommand(intent, 0, 1)
            val shadow = shadowOf(service)
            // This stays null until the service calls startForeground, and in that case the title
            // and text print as null.
            val extras = shadow.lastForegroundNotification?.extras
            println(
                "  ${type.simpleName} ${intent.action}: foreground=${!shadow.isForegroundStopped}, " +
                    "notification='${extras?.getString(Notification.EXTRA_TITLE)}: ${extras?.getString(Notification.EXTRA_TEXT)}', " +
                    "stopped=${shadow.isStoppedBySelf}",
            )
        }
    }
}
