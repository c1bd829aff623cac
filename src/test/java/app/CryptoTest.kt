/*
 * Tests the key and template conversions reached through CryptoDispatcher. Parameters are turned
 * into key templates, templates are parsed back into parameters, and keys are serialized into
 * protobuf records. Most checks parse the produced bytes with GeneratedMessageLite and read
 * numbered fields, stepping into nested messages through their raw ByteString. Other checks cover
 * output prefixes on built primitives and the secure-storage cipher factory.
 */
package app

import app.bridge.CryptoDispatcher
import app.crypto.aead.AesGcmParams
import app.crypto.aead.ChaChaParams
import app.crypto.aead.ChaChaParams.Variant
import app.crypto.aead.KmsAeadKeyRecord
import app.crypto.aead.KmsAeadParams
import app.crypto.aead.XAesGcmParams
import app.crypto.aead.internal.PrefixedAead
import app.crypto.api.AeadPrimitive
import app.crypto.daead.AesSivParams
import app.crypto.internal.LegacyKeyHolder
import app.crypto.internal.PrimitiveRegistry
import app.crypto.internal.ProtoKeyRecord
import app.crypto.internal.ProtoParamsRecord
import app.crypto.mac.HmacKeyRecord
import app.crypto.mac.HmacParams
import app.crypto.mac.SecretBytes
import app.crypto.proto.AesGcmKeyFormatProto
import app.crypto.proto.HmacKeyProto
import app.crypto.proto.KeyDataProto.KeyMaterialType
import app.crypto.proto.KeyTemplateProto
import app.crypto.proto.KmsAeadKeyFormatProto
import app.crypto.proto.KmsAeadKeyProto
import app.crypto.proto.OutputPrefixTypeProto
import app.crypto.proto.XAesGcmKeyFormatProto
import app.crypto.proto.XAesGcmParamsProto
import app.crypto.util.ByteSequence
import app.securestorage.CipherOptions
import com.google.crypto.tink.shaded.protobuf.GeneratedMessageLite
import com.google.protobuf.ByteString
import com.google.protobuf.InvalidProtocolBufferException
import com.it_nomads.fluttersecurestorage.ciphers.f_2
import java.security.GeneralSecurityException
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class CryptoTest {
    /**
     * The shared type-URL prefix; each test appends the key type name.
     */
    private val url = "type.googleapis.com/google.crypto.tink."

    /**
     * Wraps a KeyTemplateProto in a ProtoParamsRecord, so parseKey sees the given type, raw value
     * bytes and prefix type.
     */
    private fun template(type: String, value: ByteArray, prefix: OutputPrefixTypeProto) = ProtoParamsRecord.create(
        KeyTemplateProto.newBuilder().setTypeUrl(url + type).setValue(ByteString.copyFrom(value)).setOutputPrefixType(prefix).build(),
    )

    /**
     * Returns field number of message as raw bytes, to be parsed again as a nested message or read
     * as text.
     */
    private fun nested(message: GeneratedMessageLite, number: Int) = message.fields[number] as ByteString

    /**
     * Runs block and returns what it threw, after checking its class, so callers can inspect the
     * message and cause. A block that returns normally fails with AssertionError.
     */
    private fun assertThrows(type: Class<out Exception>, block: () -> Unit): Exception {
        try {
            block()
        } catch (e: Exception) {
            assertTrue("$e", type.isInstance(e))
            return e
        }
        throw AssertionError("nothing thrown")
    }

    @Test
    fun aesGcmTemplatesCarryTheKeySizeAfterValidation() {
        // TINK keeps the TINK prefix, and field 2 of the key format holds the 32-byte size. A
        // 20-byte size is rejected with GeneralSecurityException.
        val record = CryptoDispatcher(13).toProtoKey(AesGcmParams(32, Variant.TINK))
        assertEquals(url + "AesGcmKey", record.template.typeUrl)
        assertEquals(OutputPrefixTypeProto.TINK, record.template.outputPrefixType)
        assertEquals(32, GeneratedMessageLite.parse(AesGcmKeyFormatProto(), record.template.value).int(2))
        assertThrows(GeneralSecurityException::class.java) { CryptoDispatcher(13).toProtoKey(AesGcmParams(20, Variant.TINK)) }
    }

    @Test
    fun xAesGcmTemplatesCarryTheSaltSize() {
        val record = CryptoDispatcher(0).toProtoKey(XAesGcmParams(12, Variant.NO_PREFIX))
        assertEquals(url + "XAesGcmKey", record.template.typeUrl)
        // NO_PREFIX maps to RAW. The salt size is field 1 of the params message nested at field 3
        // of the key format.
        assertEquals(OutputPrefixTypeProto.RAW, record.template.outputPrefixType)
        val params = nested(GeneratedMessageLite.parse(XAesGcmKeyFormatProto(), record.template.value), 3)
        assertEquals(12, GeneratedMessageLite.parse(XAesGcmParamsProto(), params).int(1))
    }

    @Test
    fun chaChaTemplatesAreParsedAfterTheTypeUrlCheck() {
        // An empty value parses for a ChaCha type URL, and CRUNCHY maps back to Variant.CRUNCHY. A
        // wrong type URL gives IllegalArgumentException. Malformed value bytes give
        // GeneralSecurityException whose cause is the protobuf parse error.
        val params = CryptoDispatcher(14).parseKey(template("ChaCha20Poly1305Key", ByteArray(0), OutputPrefixTypeProto.CRUNCHY))
        assertEquals(Variant.CRUNCHY, (params as ChaChaParams).variant)
        assertThrows(IllegalArgumentException::class.java) {
            CryptoDispatcher(14).parseKey(template("AesSivKey", ByteArray(0), OutputPrefixTypeProto.TINK))
        }
        val malformed = assertThrows(GeneralSecurityException::class.java) {
            CryptoDispatcher(14).parseKey(template("ChaCha20Poly1305Key", byteArrayOf(0x0a, 0x05), OutputPrefixTypeProto.TINK))
        }
        assertTrue(malformed.cause is InvalidProtocolBufferException)
    }

    @Test
    fun aesSivTemplatesGiveKeySizeAndVariantForVersion0Only() {
        // A RAW template gives NO_PREFIX and a 64-byte key size. Appending the extra bytes makes
        // parsing fail with the version message quoted below.
        val params = CryptoDispatcher(0).parseKey(template("AesSivKey", byteArrayOf(0x08, 64), OutputPrefixTypeProto.RAW)) as AesSivParams
        assertEquals(64, params.keySizeBytes)
        assertEquals(Variant.NO_PREFIX, params.variant)
        val version1 = assertThrows(GeneralSecurityException::class.java) {
            CryptoDispatcher(0).parseKey(template("AesSivKey", byteArrayOf(0x08, 64, 0x10, 1), OutputPrefixTypeProto.RAW))
        }
        assertEquals("Only version 0 keys are accepted", version1.message)
    }

    @Test
    fun hmacKeysAreWrittenWholeAsSymmetric() {
        val key = ByteArray(16) { it.toByte() }
        // Key bytes 0 through 15 are written whole into field 3 of HmacKeyProto, and id 7 is kept
        // as the id requirement. An MD5 hash is refused with GeneralSecurityException.
        val record = CryptoDispatcher(0).serializeKey(HmacKeyRecord(HmacParams(16, "SHA256", Variant.TINK), SecretBytes(ByteSequence(key)), 7))
        assertEquals(url + "HmacKey", record.typeUrl)
        assertEquals(KeyMaterialType.SYMMETRIC, record.keyMaterialType)
        assertEquals(OutputPrefixTypeProto.TINK, record.outputPrefixType)
        assertEquals(7, record.idRequirement)
        assertArrayEquals(key, nested(GeneratedMessageLite.parse(HmacKeyProto(), record.value), 3).toByteArray())
        assertThrows(GeneralSecurityException::class.java) {
            CryptoDispatcher(0).serializeKey(HmacKeyRecord(HmacParams(16, "MD5", Variant.TINK), SecretBytes(ByteSequence(key)), 7))
        }
    }

    @Test
    fun kmsKeysCarryTheUriAsRemote() {
        // The serialized key holds only field 2. Its nested format carries the URI in field 1, and
        // the record is typed REMOTE with a RAW prefix.
        val record = CryptoDispatcher(12).serializeKey(KmsAeadKeyRecord(KmsAeadParams("aws-kms://arn/key", Variant.NO_PREFIX), null))
        assertEquals(url + "KmsAeadKey", record.typeUrl)
        assertEquals(KeyMaterialType.REMOTE, record.keyMaterialType)
        assertEquals(OutputPrefixTypeProto.RAW, record.outputPrefixType)
        val key = GeneratedMessageLite.parse(KmsAeadKeyProto(), record.value)
        assertEquals(setOf(2), key.fields.keys)
        assertEquals("aws-kms://arn/key", nested(GeneratedMessageLite.parse(KmsAeadKeyFormatProto(), nested(key, 2)), 1).toStringUtf8())
    }

    @Test
    fun primitivesArePrefixedByOutputPrefixType() {
        val aead = object : AeadPrimitive {}
        // Registers a factory for the test.Aead type URL, and every prefix case below must wrap
        // this same object.
        PrimitiveRegistry.instance.register(AeadPrimitive::class.java, "test.Aead") { aead }
        fun prefix(type: OutputPrefixTypeProto, id: Int?): ByteArray {
            val key = LegacyKeyHolder(ProtoKeyRecord("test.Aead", ByteString.EMPTY, KeyMaterialType.SYMMETRIC, type, id))
            val primitive = CryptoDispatcher(0).createPrimitive(key) as PrefixedAead
            assertSame(aead, primitive.aead)
            return primitive.prefix
        }
        assertArrayEquals(ByteArray(0), prefix(OutputPrefixTypeProto.RAW, null))
        // TINK with id 9 gives marker byte 1 followed by 9 as four big-endian bytes. LEGACY and
        // CRUNCHY use marker 0, and 0x01020304 shows the byte order. RAW gives no prefix.
        assertArrayEquals(byteArrayOf(0, 1, 2, 3, 4), prefix(OutputPrefixTypeProto.LEGACY, 0x01020304))
        assertArrayEquals(byteArrayOf(0, 0, 0, 0, 9), prefix(OutputPrefixTypeProto.CRUNCHY, 9))
        assertArrayEquals(byteArrayOf(1, 0, 0, 0, 9), prefix(OutputPrefixTypeProto.TINK, 9))
        // UNKNOWN_PREFIX, TINK without an id, and an unregistered type URL all fail with
        // GeneralSecurityException.
        val unknown = assertThrows(GeneralSecurityException::class.java) { prefix(OutputPrefixTypeProto.UNKNOWN_PREFIX, 9) }
        assertTrue(unknown.message!!.startsWith("unknown output prefix type"))
        assertThrows(GeneralSecurityException::class.java) { prefix(OutputPrefixTypeProto.TINK, null) }
        assertThrows(GeneralSecurityException::class.java) {
            CryptoDispatcher(0).createPrimitive(LegacyKeyHolder(ProtoKeyRecord("test.Other", ByteString.EMPTY, KeyMaterialType.SYMMETRIC, OutputPrefixTypeProto.RAW, null)))
        }
    }

    @Test
    fun secureStorageGivesANewCipherEachCall() {
        val context = RuntimeEnvironment.getApplication()
        val options = CipherOptions(mapOf("keyCipherAlgorithm" to "RSA_ECB_PKCS1Padding"))
        // Each call builds a new f_2 that holds the same context and options it was given.
        val first = CryptoDispatcher(0).m(context, options) as f_2
        assertNotSame(first, CryptoDispatcher(0).m(context, options))
        assertSame(context, first.context)
        assertSame(options, first.options)
    }
}
