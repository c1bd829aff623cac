// Stand-in for the crypto library's AEAD parameters and keys.
package app.crypto.aead

import app.crypto.api.CryptoKey
import app.crypto.api.KeyParameters
import app.crypto.proto.OutputPrefixTypeProto
import java.security.GeneralSecurityException

class AesGcmParams(@JvmField val keySizeBytes: Int, @JvmField val variant: ChaChaParams.Variant) : KeyParameters

class XAesGcmParams(@JvmField val saltSizeBytes: Int, @JvmField val variant: ChaChaParams.Variant) : KeyParameters

class ChaChaParams(@JvmField val variant: Variant) : KeyParameters {
    /** How a key's output is prefixed; the variant type the other parameters share too. */
    enum class Variant(@JvmField val proto: OutputPrefixTypeProto) {
        TINK(OutputPrefixTypeProto.TINK),
        CRUNCHY(OutputPrefixTypeProto.CRUNCHY),
        LEGACY(OutputPrefixTypeProto.LEGACY),
        NO_PREFIX(OutputPrefixTypeProto.RAW);

        companion object {
            @JvmStatic
            @Throws(GeneralSecurityException::class)
            fun fromProto(proto: OutputPrefixTypeProto) =
                entries.firstOrNull { it.proto == proto } ?: throw GeneralSecurityException("Unable to parse OutputPrefixType: $proto")
        }
    }
}

class KmsAeadParams(@JvmField val keyUri: String, @JvmField val variant: ChaChaParams.Variant) : KeyParameters

class KmsAeadKeyRecord(@JvmField val parameters: KmsAeadParams, @JvmField val idRequirement: Int?) : CryptoKey

object KmsAeadVariants {
    @JvmStatic
    fun toProtoPrefix(variant: ChaChaParams.Variant) = variant.proto
}
