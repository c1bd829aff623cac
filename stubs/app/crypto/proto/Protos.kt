// Stand-in for the crypto library's key protos, with their field numbers.
package app.crypto.proto

import com.google.crypto.tink.shaded.protobuf.GeneratedMessageLite
import com.google.protobuf.ByteString
import com.google.protobuf.ExtensionRegistryLite
import com.google.protobuf.InvalidProtocolBufferException

/** Declared in proto number order, so ordinal is the number. */
enum class OutputPrefixTypeProto { UNKNOWN_PREFIX, TINK, LEGACY, RAW, CRUNCHY }

enum class HashTypeProto { UNKNOWN_HASH, SHA1, SHA384, SHA256, SHA512, SHA224 }

class KeyDataProto {
    enum class KeyMaterialType { UNKNOWN_KEYMATERIAL, SYMMETRIC, ASYMMETRIC_PRIVATE, ASYMMETRIC_PUBLIC, REMOTE }
}

class KeyTemplateProto(val typeUrl: String, val value: ByteString, val outputPrefixType: OutputPrefixTypeProto) {
    class Builder {
        private var typeUrl = ""
        private var value = ByteString.EMPTY
        private var outputPrefixType = OutputPrefixTypeProto.UNKNOWN_PREFIX

        fun setTypeUrl(typeUrl: String) = apply { this.typeUrl = typeUrl }

        fun setValue(value: ByteString) = apply { this.value = value }

        fun setOutputPrefixType(type: OutputPrefixTypeProto) = apply { outputPrefixType = type }

        fun build() = KeyTemplateProto(typeUrl, value, outputPrefixType)
    }

    companion object {
        @JvmStatic
        fun newBuilder() = Builder()
    }
}

class ChaChaKeyFormatProto : GeneratedMessageLite() {
    companion object {
        /**
         * The registry is ignored in this stub, whereas protobuf's generated parseFrom uses it to
         * resolve extension fields while parsing.
         */
        @JvmStatic
        @Throws(InvalidProtocolBufferException::class)
        fun parseFrom(bytes: ByteString, registry: ExtensionRegistryLite) = parse(ChaChaKeyFormatProto(), bytes)
    }
}

class AesSivKeyFormatProto : GeneratedMessageLite() {
    val keySize get() = int(1)
    val version get() = int(2)

    companion object {
        // The registry is ignored in this stub, whereas protobuf's generated parseFrom uses it to
        // resolve extension fields while parsing.
        @JvmStatic
        @Throws(InvalidProtocolBufferException::class)
        fun parseFrom(bytes: ByteString, registry: ExtensionRegistryLite) = parse(AesSivKeyFormatProto(), bytes)
    }
}

class AesGcmKeyFormatProto : GeneratedMessageLite() {
    companion object {
        @JvmStatic
        fun newBuilder() = GeneratedMessageLite.Builder(AesGcmKeyFormatProto())

        @JvmStatic
        fun setKeySize(message: AesGcmKeyFormatProto, value: Int) {
            message.fields[2] = value
        }
    }
}

class HmacParamsProto : GeneratedMessageLite() {
    companion object {
        @JvmStatic
        fun newBuilder() = GeneratedMessageLite.Builder(HmacParamsProto())

        @JvmStatic
        fun setHash(message: HmacParamsProto, value: HashTypeProto) {
            message.fields[1] = value
        }

        @JvmStatic
        fun setTagSize(message: HmacParamsProto, value: Int) {
            message.fields[2] = value
        }
    }
}

class HmacKeyProto : GeneratedMessageLite() {
    companion object {
        @JvmStatic
        fun newBuilder() = GeneratedMessageLite.Builder(HmacKeyProto())

        @JvmStatic
        fun setParams(message: HmacKeyProto, value: HmacParamsProto) {
            message.fields[2] = value
        }

        @JvmStatic
        fun setKeyValue(message: HmacKeyProto, value: ByteString) {
            message.fields[3] = value
        }
    }
}

class KmsAeadKeyFormatProto : GeneratedMessageLite() {
    companion object {
        @JvmStatic
        fun newBuilder() = GeneratedMessageLite.Builder(KmsAeadKeyFormatProto())

        @JvmStatic
        fun setKeyUri(message: KmsAeadKeyFormatProto, value: String) {
            message.fields[1] = value
        }
    }
}

class KmsAeadKeyProto : GeneratedMessageLite() {
    companion object {
        @JvmStatic
        fun newBuilder() = GeneratedMessageLite.Builder(KmsAeadKeyProto())

        @JvmStatic
        fun setParams(message: KmsAeadKeyProto, value: KmsAeadKeyFormatProto) {
            message.fields[2] = value
        }
    }
}

class XAesGcmParamsProto : GeneratedMessageLite() {
    companion object {
        @JvmStatic
        fun newBuilder() = GeneratedMessageLite.Builder(XAesGcmParamsProto())

        @JvmStatic
        fun setSaltSize(message: XAesGcmParamsProto, value: Int) {
            message.fields[1] = value
        }
    }
}

class XAesGcmKeyFormatProto : GeneratedMessageLite() {
    companion object {
        @JvmStatic
        fun newBuilder() = GeneratedMessageLite.Builder(XAesGcmKeyFormatProto())

        @JvmStatic
        fun setParams(message: XAesGcmKeyFormatProto, value: XAesGcmParamsProto) {
            message.fields[3] = value
        }
    }
}
