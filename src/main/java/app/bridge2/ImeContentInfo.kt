/*
 * Wraps the platform record of content committed by an input method behind an overridable Impl. A
 * subclass of Impl can replace requestPermission alone, while the getters keep forwarding to the
 * same wrapped record.
 */
package app.bridge2

import android.content.ClipDescription
import android.net.Uri
import android.view.inputmethod.InputContentInfo

/**
 * The content an input method commits; [impl] forwards to the platform [InputContentInfo].
 */
class ImeContentInfo(@JvmField val impl: Impl) {

    constructor(info: InputContentInfo) : this(Impl(info))

    /**
     * Open so that requestPermission can be overridden. The getters are final and always read the
     * wrapped record; getInputContentInfo returns that same record typed as Any.
     */
    open class Impl(private val info: InputContentInfo) {
        open fun requestPermission() = info.requestPermission()

        fun getInputContentInfo(): Any = info

        fun getDescription(): ClipDescription = info.description

        fun getContentUri(): Uri = info.contentUri

        fun getLinkUri(): Uri? = info.linkUri
    }
}
