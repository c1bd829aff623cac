/*
 * Records a method-channel handler's replies in arrival order, so tests compare them as plain
 * lists such as ["error", code, message, details]. send finds the handler registered for a
 * channel, calls it and returns the recorder.
 */
package app

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

/** The Dart side's view of a method channel: each reply as a list, its kind first. */
class RecordingResult : MethodChannel.Result {
    val replies = ArrayList<List<Any?>>()

    override fun success(result: Any?) {
        replies.add(listOf("success", result))
    }

    override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {
        replies.add(listOf("error", errorCode, errorMessage, errorDetails))
    }

    override fun notImplemented() {
        replies.add(listOf("notImplemented"))
    }

    companion object {
        /** Sends a call to the handler registered on [channel], as the engine does. */
        fun send(channel: String, method: String, arguments: Any? = null) = RecordingResult().also {
            // getValue throws NoSuchElementException when nothing is registered on channel.
            // Replies are read right after this returns.
            MethodChannel.handlers.getValue(channel).onMethodCall(MethodCall(method, arguments), it)
        }
    }
}
