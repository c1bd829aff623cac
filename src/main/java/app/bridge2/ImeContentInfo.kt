package app.bridge2

import android.content.ClipDescription
import android.net.Uri
import android.view.inputmethod.InputContentInfo

/**
 * The content an input method commits, wrapping the platform [InputContentInfo] for commitContent.
 */
class ImeContentInfo(info: InputContentInfo) {
    @JvmField
    val impl = Impl(info)

    class Impl(private val info: InputContentInfo) {
        fun requestPermission() = info.requestPermission()

        fun getInputContentInfo(): Any = info

        fun getDescription(): ClipDescription = info.description

        fun getContentUri(): Uri = info.contentUri

        fun getLinkUri(): Uri? = info.linkUri
    }
}
