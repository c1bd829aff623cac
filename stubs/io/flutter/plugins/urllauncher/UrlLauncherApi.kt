// Stand-in for a Flutter plugin's generated message API: each member replies with what the API answers.
package io.flutter.plugins.urllauncher

import io.flutter.plugin.common.BasicMessageChannel.Reply
import io.flutter.plugin.common.replyFrom

fun interface UrlLauncherApi {
    fun launch(args: List<Any?>): Any?

    companion object {
        fun b(api: UrlLauncherApi, message: Any?, reply: Reply<Any?>) = replyFrom(message, reply, api::launch)
        fun d(api: UrlLauncherApi, message: Any?, reply: Reply<Any?>) = replyFrom(message, reply, api::launch)
        fun f(api: UrlLauncherApi, message: Any?, reply: Reply<Any?>) = replyFrom(message, reply, api::launch)
    }
}
