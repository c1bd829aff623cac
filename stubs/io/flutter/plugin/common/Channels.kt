// Stand-in for the Flutter engine's platform channels (io.flutter.plugin.common).
package io.flutter.plugin.common

class MethodCall(@JvmField val method: String, @JvmField val arguments: Any?) {
    /**
     * Non-map arguments give null here, while Flutter's MethodCall.argument throws
     * ClassCastException unless the arguments are null, a Map or a JSONObject.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> argument(key: String): T? = (arguments as? Map<*, *>)?.get(key) as T?
}

/** Keeps each handler by channel name, where the engine side finds it. */
class MethodChannel(val name: String) {
    fun setMethodCallHandler(handler: MethodCallHandler) {
        handlers[name] = handler
    }

    fun interface MethodCallHandler {
        fun onMethodCall(call: MethodCall, result: Result)
    }

    interface Result {
        fun success(result: Any?)
        fun error(errorCode: String, errorMessage: String?, errorDetails: Any?)
        fun notImplemented()
    }

    companion object {
        @JvmField
        val handlers = HashMap<String, MethodCallHandler>()
    }
}

class BasicMessageChannel {
    fun interface MessageHandler<T> {
        fun onMessage(message: T, reply: Reply<T>)
    }

    fun interface Reply<T> {
        fun reply(reply: T)
    }
}

class EventChannel {
    fun interface EventSink {
        fun success(event: Any?)
    }
}

/** Calls [api] with the message's argument list and replies [answer], or [error class, message, null]. */
@Suppress("UNCHECKED_CAST")
fun replyFrom(message: Any?, reply: BasicMessageChannel.Reply<Any?>, api: (List<Any?>) -> Any?) {
    reply.reply(
        try {
            listOf(api(message as List<Any?>))
        } catch (e: Exception) {
            listOf(e.javaClass.simpleName, e.message, null)
        },
    )
}
