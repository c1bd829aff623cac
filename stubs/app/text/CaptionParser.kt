// Stand-in for the media library's caption parser.
package app.text

interface CaptionParser {
    open class Factory {
        companion object {
            /** No captions are parsed. */
            @JvmField
            val NONE = Factory()
        }
    }
}
