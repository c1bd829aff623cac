// Stand-in for the support library's content-receiving edit text.
package widget

import android.content.ClipData
import android.content.Context
import android.view.ContentInfo
import android.widget.EditText

/** An edit text that takes all content it receives. */
class ReceivingEditText(context: Context) : EditText(context) {
    val received = ArrayList<ClipData>()

    /**
     * Unlike EditText, which inserts received content as text, this only records the clip.
     */
    override fun onReceiveContent(payload: ContentInfo): ContentInfo? {
        received.add(payload.clip)
        return null
    }
}
