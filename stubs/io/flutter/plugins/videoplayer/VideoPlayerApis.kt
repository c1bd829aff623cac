// Stand-in for a Flutter plugin's generated message API: each member replies with what the API answers.
package io.flutter.plugins.videoplayer

import io.flutter.plugin.common.BasicMessageChannel.Reply
import io.flutter.plugin.common.replyFrom

fun interface AndroidVideoPlayerApi {
    fun create(args: List<Any?>): Any?

    companion object {
        fun b(api: AndroidVideoPlayerApi, message: Any?, reply: Reply<Any?>) = replyFrom(message, reply, api::create)
        fun c(api: AndroidVideoPlayerApi, message: Any?, reply: Reply<Any?>) = replyFrom(message, reply, api::create)
    }
}

fun interface VideoPlayerInstanceApi {
    fun control(args: List<Any?>): Any?

    companion object {
        fun e(api: VideoPlayerInstanceApi, message: Any?, reply: Reply<Any?>) = replyFrom(message, reply, api::control)
        fun f(api: VideoPlayerInstanceApi, message: Any?, reply: Reply<Any?>) = replyFrom(message, reply, api::control)
        fun g(api: VideoPlayerInstanceApi, message: Any?, reply: Reply<Any?>) = replyFrom(message, reply, api::control)
    }
}
