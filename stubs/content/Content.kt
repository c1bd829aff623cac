// Stand-in for the support library's received-content helpers.
package content

import android.content.ClipData
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.ContentInfo
import android.view.View
import widget.ReceivingEditText

class ReceivedContent(val clip: ClipData, val source: Int, val linkUri: Uri?, val extras: Bundle?) {
    interface Builder {
        fun setLinkUri(linkUri: Uri?)
        fun setExtras(extras: Bundle?)
        fun build(): ReceivedContent
    }

    /** Builds through the platform's ContentInfo.Builder, API 31 and later. */
    class PlatformBuilder(clip: ClipData, source: Int) : Builder {
        private val builder = ContentInfo.Builder(clip, source)

        override fun setLinkUri(linkUri: Uri?) {
            builder.setLinkUri(linkUri)
        }

        override fun setExtras(extras: Bundle?) {
            builder.setExtras(extras)
        }

        override fun build() = builder.build().let { ReceivedContent(it.clip, it.source, it.linkUri, it.extras) }
    }

    class BasicBuilder : Builder {
        lateinit var clip: ClipData
        var source = 0
        private var linkUri: Uri? = null
        private var extras: Bundle? = null

        override fun setLinkUri(linkUri: Uri?) {
            this.linkUri = linkUri
        }

        override fun setExtras(extras: Bundle?) {
            this.extras = extras
        }

        override fun build() = ReceivedContent(clip, source, linkUri, extras)
    }
}

object ViewContentHelper {
    /** Offers the content to the view; returns what it did not take, or null. */
    fun performReceiveContent(view: View, content: ReceivedContent): ReceivedContent? {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            // Below API 31, the support library's ViewCompat first calls any listener set by
            // setOnReceiveContentListener; this stub ignores such listeners and takes content only
            // into ReceivingEditText.
            if (view !is ReceivingEditText) return content
            view.received.add(content.clip)
            return null
        }
        val info = ContentInfo.Builder(content.clip, content.source).setLinkUri(content.linkUri).setExtras(content.extras).build()
        return view.performReceiveContent(info)?.let { ReceivedContent(it.clip, it.source, it.linkUri, it.extras) }
    }
}
