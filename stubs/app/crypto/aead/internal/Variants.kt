// Stand-in for the crypto library's AEAD variant mappings and prefixed AEAD.
package app.crypto.aead.internal

import app.crypto.aead.AesGcmParams
import app.crypto.aead.ChaChaParams
import app.crypto.api.AeadPrimitive
import app.crypto.proto.OutputPrefixTypeProto
import java.security.GeneralSecurityException

object AesGcmVariants {
    /** Rejects a key size other than 16, 24 or 32 bytes. */
    @JvmStatic
    @Throws(GeneralSecurityException::class)
    fun validate(params: AesGcmParams) {
        if (params.keySizeBytes !in listOf(16, 24, 32)) {
            throw GeneralSecurityException("Invalid key size ${params.keySizeBytes}; only 16, 24 or 32 bytes are accepted")
        }
    }

    @JvmStatic
    fun toProto(variant: ChaChaParams.Variant) = variant.proto
}

object XAesGcmVariants {
    @JvmStatic
    fun toProto(variant: ChaChaParams.Variant) = variant.proto
}

object ChaChaVariants {
    @JvmStatic
    @Throws(GeneralSecurityException::class)
    fun fromProto(proto: OutputPrefixTypeProto) = ChaChaParams.Variant.fromProto(proto)
}

/** Output of [aead] is to be preceded by [prefix]. */
class PrefixedAead(@JvmField val aead: AeadPrimitive, @JvmField val prefix: ByteArray) : AeadPrimitive
