// Stand-in for a text-extraction library's SAX handler.
package org.apache.tika.sax

import org.xml.sax.ContentHandler

/**
 * Unlike Tika's SafeContentHandler, which replaces characters invalid in XML, this forwards them
 * unchanged.
 */
class SafeContentHandler(@JvmField val handler: ContentHandler) {
    fun interface Output {
        fun write(chars: CharArray?, start: Int, length: Int)
    }

    companion object {
        /** Hands the characters to the wrapped handler. */
        @JvmStatic
        fun a(handler: SafeContentHandler, chars: CharArray?, start: Int, length: Int) = handler.handler.characters(chars, start, length)
    }
}
