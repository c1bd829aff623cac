// Stand-in for a Flutter plugin's generated message API: each member replies with what the API answers.
package io.flutter.plugins.imagepicker

import io.flutter.plugin.common.BasicMessageChannel.Reply
import io.flutter.plugin.common.replyFrom

fun interface ImagePickerApi {
    fun pickMedia(args: List<Any?>): Any?

    companion object {
        fun a(api: ImagePickerApi, message: Any?, reply: Reply<Any?>) = replyFrom(message, reply, api::pickMedia)
        fun d(api: ImagePickerApi, message: Any?, reply: Reply<Any?>) = replyFrom(message, reply, api::pickMedia)
    }
}
