// Stand-in for the crypto library's HMAC enum mappings.
package app.crypto.mac.internal

import app.crypto.aead.ChaChaParams
import app.crypto.proto.HashTypeProto
import java.security.GeneralSecurityException

class EnumMapper<A, B>(private val map: Map<A, B>) {
    @Throws(GeneralSecurityException::class)
    fun toProto(value: A): B = map[value] ?: throw GeneralSecurityException("Unable to serialize $value")
}

object HmacEnumMaps {
    @JvmField
    val HASH_TYPES = EnumMapper(HashTypeProto.entries.drop(1).associateBy { it.name })

    @JvmField
    val OUTPUT_PREFIXES = EnumMapper(ChaChaParams.Variant.entries.associateWith { it.proto })
}
