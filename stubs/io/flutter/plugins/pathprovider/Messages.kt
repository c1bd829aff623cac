// Stand-in for a Flutter plugin's generated message API: each member replies with what the API answers.
package io.flutter.plugins.pathprovider

import io.flutter.plugin.common.BasicMessageChannel.Reply
import io.flutter.plugin.common.replyFrom

class Messages {
    fun interface PathProviderApi {
        fun getPath(args: List<Any?>): Any?

        companion object {
            @JvmStatic fun e(api: PathProviderApi, message: Any?, reply: Reply<Any?>) = replyFrom(message, reply, api::getPath)
            @JvmStatic fun f(api: PathProviderApi, message: Any?, reply: Reply<Any?>) = replyFrom(message, reply, api::getPath)
        }
    }
}
