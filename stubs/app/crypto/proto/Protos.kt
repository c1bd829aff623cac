// Stand-in for the crypto library's key protos, with their field numbers.
package app.crypto.proto

import com.google.crypto.tink.shaded.protobuf.B_2
import com.google.crypto.tink.shaded.protobuf.i_2
import com.google.crypto.tink.shaded.protobuf.q_2
import com.google.crypto.tink.shaded.protobuf.y_2

/** Declared in proto number order, so ordinal is the number. */
enum class OutputPrefixTypeProto { UNKNOWN_PREFIX, TINK, LEGACY, RAW, CRUNCHY }

enum class HashTypeProto { UNKNOWN_HASH, SHA1, SHA384, SHA256, SHA512, SHA224 }

class KeyDataProto {
    enum class KeyMaterialType { UNKNOWN_KEYMATERIAL, SYMMETRIC, ASYMMETRIC_PRIVATE, ASYMMETRIC_PUBLIC, REMOTE }
}

class KeyTemplateProto(val typeUrl: String, val value: i_2, val outputPrefixType: OutputPrefixTypeProto) {
    class Builder {
        private var typeUrl = ""
        private var value = i_2(ByteArray(0))
        private var outputPrefixType = OutputPrefixTypeProto.UNKNOWN_PREFIX

        fun setTypeUrl(typeUrl: String) = apply { this.typeUrl = typeUrl }

        fun setValue(value: i_2) = apply { this.value = value }

        fun setOutputPrefixType(type: OutputPrefixTypeProto) = apply { outputPrefixType = type }

        fun h() = KeyTemplateProto(typeUrl, value, outputPrefixType)
    }

    companion object {
        @JvmStatic
        fun newBuilder() = Builder()
    }
}

class ChaChaKeyFormatProto : y_2() {
    companion object {
        @JvmStatic
        @Throws(B_2::class)
        fun parseFrom(bytes: i_2, registry: q_2) = parse(ChaChaKeyFormatProto(), bytes)
    }
}

class AesSivKeyFormatProto : y_2() {
    val keySize get() = int(1)
    val version get() = int(2)

    companion object {
        @JvmStatic
        @Throws(B_2::class)
        fun parseFrom(bytes: i_2, registry: q_2) = parse(AesSivKeyFormatProto(), bytes)
    }
}

class AesGcmKeyFormatProto : y_2() {
    companion object {
        @JvmStatic
        fun newBuilder() = a_2(AesGcmKeyFormatProto())

        @JvmStatic
        fun setKeySize(message: AesGcmKeyFormatProto, value: Int) {
            message.fields[2] = value
        }
    }
}

class HmacParamsProto : y_2() {
    companion object {
        @JvmStatic
        fun newBuilder() = a_2(HmacParamsProto())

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

class HmacKeyProto : y_2() {
    companion object {
        @JvmStatic
        fun newBuilder() = a_2(HmacKeyProto())

        @JvmStatic
        fun setParams(message: HmacKeyProto, value: HmacParamsProto) {
            message.fields[2] = value
        }

        @JvmStatic
        fun setKeyValue(message: HmacKeyProto, value: i_2) {
            message.fields[3] = value
        }
    }
}

class KmsAeadKeyFormatProto : y_2() {
    companion object {
        @JvmStatic
        fun newBuilder() = a_2(KmsAeadKeyFormatProto())

        @JvmStatic
        fun setKeyUri(message: KmsAeadKeyFormatProto, value: String) {
            message.fields[1] = value
        }
    }
}

class KmsAeadKeyProto : y_2() {
    companion object {
        @JvmStatic
        fun newBuilder() = a_2(KmsAeadKeyProto())

        @JvmStatic
        fun setParams(message: KmsAeadKeyProto, value: KmsAeadKeyFormatProto) {
            message.fields[2] = value
        }
    }
}

class XAesGcmParamsProto : y_2() {
    companion object {
        @JvmStatic
        fun newBuilder() = a_2(XAesGcmParamsProto())

        @JvmStatic
        fun setSaltSize(message: XAesGcmParamsProto, value: Int) {
            message.fields[1] = value
        }
    }
}

class XAesGcmKeyFormatProto : y_2() {
    companion object {
        @JvmStatic
        fun newBuilder() = a_2(XAesGcmKeyFormatProto())

        @JvmStatic
        fun setParams(message: XAesGcmKeyFormatProto, value: XAesGcmParamsProto) {
            message.fields[3] = value
        }
    }
}
