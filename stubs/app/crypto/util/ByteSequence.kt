// Stand-in for the crypto library's immutable bytes.
package app.crypto.util

class ByteSequence(private val bytes: ByteArray) {
    fun toByteArray() = bytes.clone()
}
