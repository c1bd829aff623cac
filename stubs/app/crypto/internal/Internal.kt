// Stand-in for the crypto library's serialization and primitive registry.
package app.crypto.internal

import app.crypto.api.CryptoKey
import app.crypto.api.KeyParameters
import app.crypto.proto.KeyDataProto
import app.crypto.proto.KeyTemplateProto
import app.crypto.proto.OutputPrefixTypeProto
import app.crypto.util.ByteSequence
import com.google.protobuf.ByteString
import java.nio.ByteBuffer
import java.security.GeneralSecurityException

class ParamsParser {
    fun interface Step {
        @Throws(GeneralSecurityException::class)
        fun parseKey(serialization: ProtoParamsRecord): KeyParameters
    }
}

class KeyWriter {
    fun interface Step {
        @Throws(GeneralSecurityException::class)
        fun serializeKey(key: CryptoKey): ProtoKeyRecord
    }
}

class ParamsWriter {
    fun interface Step {
        @Throws(GeneralSecurityException::class)
        fun toProtoKey(parameters: KeyParameters): ProtoParamsRecord
    }
}

class PrimitiveFactory {
    fun interface Step {
        @Throws(GeneralSecurityException::class)
        fun createPrimitive(key: CryptoKey): Any
    }
}

class ProtoParamsRecord(@JvmField val template: KeyTemplateProto) {
    companion object {
        @JvmStatic
        fun create(template: KeyTemplateProto) = ProtoParamsRecord(template)
    }
}

class ProtoKeyRecord(
    @JvmField val typeUrl: String,
    @JvmField val value: ByteString,
    @JvmField val keyMaterialType: KeyDataProto.KeyMaterialType,
    @JvmField val outputPrefixType: OutputPrefixTypeProto,
    @JvmField val idRequirement: Int?,
) {
    companion object {
        /**
         * Creates the record with no checks, whereas Tink's ProtoKeySerialization.create throws
         * GeneralSecurityException when a RAW key has an id requirement or a prefixed key has
         * none.
         */
        @JvmStatic
        fun create(
            typeUrl: String,
            value: ByteString,
            keyMaterialType: KeyDataProto.KeyMaterialType,
            outputPrefixType: OutputPrefixTypeProto,
            idRequirement: Int?,
        ) = ProtoKeyRecord(typeUrl, value, keyMaterialType, outputPrefixType, idRequirement)
    }
}

class LegacyKeyHolder(@JvmField val serialization: ProtoKeyRecord) : CryptoKey {
    companion object {
        /** A key whose output is prefixed needs an id for the prefix. */
        @JvmStatic
        @Throws(GeneralSecurityException::class)
        fun validate(serialization: ProtoKeyRecord) {
            if (serialization.outputPrefixType != OutputPrefixTypeProto.RAW && serialization.idRequirement == null) {
                throw GeneralSecurityException("Keys with output prefix type ${serialization.outputPrefixType} need an id requirement")
            }
        }
    }
}

object OutputPrefix {
    @JvmField
    val EMPTY = ByteSequence(ByteArray(0))

    /** 0x00 followed by the id, big-endian. */
    @JvmStatic
    fun legacyPrefix(id: Int) = prefix(0, id)

    /** 0x01 followed by the id, big-endian. */
    @JvmStatic
    fun tinkPrefix(id: Int) = prefix(1, id)

    private fun prefix(first: Int, id: Int) = ByteSequence(ByteBuffer.allocate(5).put(first.toByte()).putInt(id).array())
}

/** Key managers by primitive class and key type URL. */
class PrimitiveRegistry {
    private val managers = HashMap<Pair<Class<*>, String>, KeyManager>()

    fun register(primitive: Class<*>, typeUrl: String, manager: KeyManager) {
        managers[primitive to typeUrl] = manager
    }

    @Throws(GeneralSecurityException::class)
    fun managerFor(primitive: Class<*>, typeUrl: String) =
        managers[primitive to typeUrl] ?: throw GeneralSecurityException("No ${primitive.simpleName} key manager for $typeUrl")

    fun interface KeyManager {
        @Throws(GeneralSecurityException::class)
        fun newPrimitive(value: ByteString): Any
    }

    companion object {
        @JvmField
        val instance = PrimitiveRegistry()
    }
}
