// Stand-in for the crypto library's AES-SIV variant mapping.
package app.crypto.daead.internal

import app.crypto.aead.ChaChaParams
import app.crypto.proto.OutputPrefixTypeProto
import java.security.GeneralSecurityException

object AesSivVariants {
    @JvmStatic
    @Throws(GeneralSecurityException::class)
    fun fromProto(proto: OutputPrefixTypeProto) = ChaChaParams.Variant.fromProto(proto)
}
