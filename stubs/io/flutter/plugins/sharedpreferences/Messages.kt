// Stand-in for a Flutter plugin's generated message API: each member replies with what the API answers.
package io.flutter.plugins.sharedpreferences

import io.flutter.plugin.common.BasicMessageChannel.Reply
import io.flutter.plugin.common.replyFrom

class Messages {
    fun interface SharedPreferencesApi {
        fun update(args: List<Any?>): Any?

        companion object {
            @JvmStatic fun c(api: SharedPreferencesApi, message: Any?, reply: Reply<Any?>) = replyFrom(message, reply, api::update)
            @JvmStatic fun e(api: SharedPreferencesApi, message: Any?, reply: Reply<Any?>) = replyFrom(message, reply, api::update)
            @JvmStatic fun f(api: SharedPreferencesApi, message: Any?, reply: Reply<Any?>) = replyFrom(message, reply, api::update)
            @JvmStatic fun g(api: SharedPreferencesApi, message: Any?, reply: Reply<Any?>) = replyFrom(message, reply, api::update)
        }
    }
}
