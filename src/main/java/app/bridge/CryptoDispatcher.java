/*
 * Bundles many unrelated callback interfaces behind one integer, variant, that picks the branch in
 * each method with a switch; a value no case names runs the default branch. Its main work converts
 * between key and parameter objects and their protobuf key templates: parsing ChaCha20-Poly1305
 * and AES-SIV templates, serializing KMS AEAD and HMAC keys, writing AES-GCM and X-AES-GCM
 * templates, and building an AEAD primitive that carries an output prefix. The rest maps values,
 * dispatches observer and render events, creates a transport stream extractor, configures Sentry,
 * and supplies small static helpers for strings, maps and releasing resources. Methods without a
 * switch behave the same for every variant.
 */
package app.bridge;

import android.content.Context;
import android.content.res.TypedArray;
import android.media.MediaDrm;
import android.media.MediaMetadataRetriever;

import androidx.camera.core.ImageCapture;

import app.arch.ValueMapper;
import app.crypto.aead.AesGcmParams;
import app.crypto.aead.ChaChaParams;
import app.crypto.aead.KmsAeadKeyRecord;
import app.crypto.aead.KmsAeadVariants;
import app.crypto.aead.XAesGcmParams;
import app.crypto.aead.internal.AesGcmVariants;
import app.crypto.aead.internal.ChaChaVariants;
import app.crypto.aead.internal.PrefixedAead;
import app.crypto.aead.internal.XAesGcmVariants;
import app.crypto.api.AeadPrimitive;
import app.crypto.api.CryptoKey;
import app.crypto.api.KeyParameters;
import app.crypto.daead.AesSivParams;
import app.crypto.daead.internal.AesSivVariants;
import app.crypto.internal.KeyWriter;
import app.crypto.internal.LegacyKeyHolder;
import app.crypto.internal.OutputPrefix;
import app.crypto.internal.ParamsParser;
import app.crypto.internal.ParamsWriter;
import app.crypto.internal.PrimitiveFactory;
import app.crypto.internal.PrimitiveRegistry;
import app.crypto.internal.ProtoKeyRecord;
import app.crypto.internal.ProtoParamsRecord;
import app.crypto.mac.HmacKeyRecord;
import app.crypto.mac.HmacParams;
import app.crypto.mac.internal.HmacEnumMaps;
import app.crypto.proto.AesGcmKeyFormatProto;
import app.crypto.proto.AesSivKeyFormatProto;
import app.crypto.proto.ChaChaKeyFormatProto;
import app.crypto.proto.HashTypeProto;
import app.crypto.proto.HmacKeyProto;
import app.crypto.proto.HmacParamsProto;
import app.crypto.proto.KeyDataProto;
import app.crypto.proto.KeyTemplateProto;
import app.crypto.proto.KmsAeadKeyFormatProto;
import app.crypto.proto.KmsAeadKeyProto;
import app.crypto.proto.OutputPrefixTypeProto;
import app.crypto.proto.XAesGcmKeyFormatProto;
import app.crypto.proto.XAesGcmParamsProto;
import app.crypto.util.ByteSequence;
import app.extractor.ContainerExtractor;
import app.extractor.ExtractorFactory;
import app.extractor.TrackOutputSink;
import app.extractor.ts.ReaderFactory;
import app.extractor.ts.TransportStreamExtractor;
import app.mediacommon.ListenerRegistry;
import app.mediacommon.MediaInput;
import app.mediacommon.TimestampOffset;
import app.outcome.Outcome;
import app.playback.analytics.InputObserver;
import app.playback.analytics.PlaybackObserver;
import app.player.TrackDescriptor;
import app.player.TrackFormat;
import app.registry.Registrable;
import app.render.RenderPipeline;
import app.securestorage.CipherOptions;
import app.source.LoadData;
import app.source.LoadInfo;
import app.text.CaptionParser;

import com.google.android.gms.internal.mlkit_vision_barcode.zzfe;
import com.google.crypto.tink.shaded.protobuf.GeneratedMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.tencent.liteav.base.util.LiteavLog;

import io.sentry.Sentry;
import io.sentry.SentryOptions;
import io.sentry.android.core.SentryAndroid;
import io.sentry.android.core.SentryAndroidOptions;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.ArrayDeque;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

import kotlin.jvm.functions.Function1;

public final class CryptoDispatcher implements ThrowingSupplier, ValueMapper, com.it_nomads.fluttersecurestorage.ciphers.d_2, Sentry.OptionsConfiguration, ParamsParser.Step, KeyWriter.Step, ParamsWriter.Step, PrimitiveFactory.Step, Registrable, ListenerRegistry.Event, ExtractorFactory {
    /**
     * Fixed at construction. Example: parseKey with 14 parses a ChaCha20-Poly1305 template, while
     * 0 or any other value parses AES-SIV; invoke treats 18 to 23 as playback observer events.
     */
    public final int variant;

    public CryptoDispatcher(int variant) {
        this.variant = variant;
    }

    /**
     * The builder is mutated in place and its full text is returned; a throwable with a null
     * message appends the text "null".
     */
    public static String appendMessage(Throwable throwable, StringBuilder builder) {
        builder.append(throwable.getMessage());
        return builder.toString();
    }

    /**
     * Concatenates in order with the number in decimal: ("a", "b", "c", 3, "d") gives "abc3d".
     */
    public static StringBuilder buildString(String first, String second, String third, int number, String last) {
        return new StringBuilder(first).append(second).append(third).append(number).append(last);
    }

    /**
     * Copies first, so later changes to the argument map do not show through the returned
     * read-only map.
     */
    public static Map unmodifiableCopy(HashMap hashMap) {
        return Collections.unmodifiableMap(new HashMap(hashMap));
    }

    /**
     * Wraps the failure in a new Outcome and passes it to the callback; the callback's return
     * value is discarded.
     */
    public static void wrapAndInvoke(Outcome.Failure failure, Function1 function1) {
        function1.invoke(new Outcome(failure));
    }

    public static void putAnnotation(zzfe key, HashMap hashMap, zzfe value, HashMap hashMap2) {
        // The key's annotation type, not the key itself, becomes the map key; the first map is
        // changed in place.
        hashMap.put(key.annotationType(), value);
        Collections.unmodifiableMap(new HashMap(hashMap2));
    }

    public static void dispatchTo(TrackFormat.Builder builder, TrackOutputSink sink) {
        // Builds the format from the builder at call time, so builder changes made afterwards do
        // not reach the sink.
        sink.setFormat(new TrackFormat(builder));
    }

    /**
     * Any non-null argument is released through close(); a null argument matches none of the
     * instanceof tests and ends in IllegalArgumentException.
     */
    public static void closeQuietly(AutoCloseable autoCloseable) throws Exception {
        if (autoCloseable instanceof AutoCloseable) {
            autoCloseable.close();
        } else if (autoCloseable instanceof ExecutorService) {
            ExecutorService executorService = (ExecutorService) autoCloseable;
            // The shared common pool is left running; shutting it down would affect every other
            // user of it.
            if (executorService != ForkJoinPool.commonPool()) {
                boolean isTerminated = executorService.isTerminated();
                if (!isTerminated) {
                    executorService.shutdown();
                    boolean interrupted = false;
                    while (!isTerminated) {
                        try {
                            // Waits in one-day steps and loops until the executor reports
                            // termination.
                            isTerminated = executorService.awaitTermination(1, TimeUnit.DAYS);
                        } catch (InterruptedException unused) {
                            if (!interrupted) {
                                // The first interrupt escalates to shutdownNow; later interrupts
                                // are absorbed and the wait continues.
                                executorService.shutdownNow();
                                interrupted = true;
                            }
                        }
                    }
                    if (interrupted) {
                        // Restores the interrupt flag cleared by the caught exception, so callers
                        // still see that the thread was interrupted.
                        Thread.currentThread().interrupt();
                    }
                }
            }
        } else if (autoCloseable instanceof TypedArray) {
            ((TypedArray) autoCloseable).recycle();
        } else if (autoCloseable instanceof MediaMetadataRetriever) {
            ((MediaMetadataRetriever) autoCloseable).release();
        } else if (autoCloseable instanceof MediaDrm) {
            ((MediaDrm) autoCloseable).release();
        } else {
            throw new IllegalArgumentException();
        }
    }

    /**
     * tag is the logger's first argument. The message is prefix followed by "true" or "false"; for
     * example, ("ready=", tag, true) logs "ready=true".
     */
    public static void logInfo(String prefix, String tag, boolean flag) {
        LiteavLog.i(tag, prefix.concat(String.valueOf(flag)));
    }

    @Override
    public final Object map(Object obj) {
        // Variant 4 passes the list to ImageCapture.e; every other variant expects a MediaInput
        // and wraps it in a new InputObserver.
        switch (this.variant) {
            case 4:
                return ImageCapture.e((List) obj);
            default:
                return new InputObserver((MediaInput) obj);
        }
    }

    @Override
    public final KeyParameters parseKey(ProtoParamsRecord serialization) throws GeneralSecurityException {
        // Variant 14 parses ChaCha20-Poly1305 parameters; every other variant parses AES-SIV
        // parameters.
        switch (this.variant) {
            case 14:
                KeyTemplateProto chaChaTemplate = serialization.template;
                // A wrong type URL raises IllegalArgumentException, not GeneralSecurityException,
                // so callers catching only the checked exception will not catch it.
                if (!chaChaTemplate.getTypeUrl().equals("type.googleapis.com/google.crypto.tink.ChaCha20Poly1305Key")) {
                    throw new IllegalArgumentException("Wrong type URL in call to ChaCha20Poly1305ProtoSerialization.parseParameters: " + chaChaTemplate.getTypeUrl());
                }
                try {
                    // Parsed only to check that the bytes are a valid format; the result is
                    // dropped because these parameters carry nothing but the variant.
                    ChaChaKeyFormatProto.parseFrom(chaChaTemplate.getValue(), ExtensionRegistryLite.getEmptyRegistry());
                } catch (InvalidProtocolBufferException e) {
                    throw new GeneralSecurityException("Parsing ChaCha20Poly1305Parameters failed: ", e);
                }
                // The variant comes from the template's output prefix type, not from the
                // serialized format.
                ChaChaParams.Variant chaChaVariant = ChaChaVariants.fromProto(chaChaTemplate.getOutputPrefixType());
                return new ChaChaParams(chaChaVariant);
            default:
                KeyTemplateProto sivTemplate = serialization.template;
                if (!sivTemplate.getTypeUrl().equals("type.googleapis.com/google.crypto.tink.AesSivKey")) {
                    throw new IllegalArgumentException("Wrong type URL in call to AesSivParameters.parseParameters: " + sivTemplate.getTypeUrl());
                }
                try {
                    AesSivKeyFormatProto format = AesSivKeyFormatProto.parseFrom(sivTemplate.getValue(), ExtensionRegistryLite.getEmptyRegistry());
                    // Thrown inside the try but not caught there, since the catch takes only
                    // InvalidProtocolBufferException, so it reaches the caller unchanged.
                    if (format.getVersion() != 0) {
                        throw new GeneralSecurityException("Only version 0 keys are accepted");
                    }
                    AesSivParams.Builder builder = AesSivParams.builder();
                    builder.setKeySize(format.getKeySize());
                    // Key size comes from the parsed format, the variant from the template's
                    // output prefix type; build() then yields the parameters.
                    builder.variant = AesSivVariants.fromProto(sivTemplate.getOutputPrefixType());
                    return builder.build();
                } catch (InvalidProtocolBufferException e) {
                    throw new GeneralSecurityException("Parsing AesSivParameters failed: ", e);
                }
        }
    }

    @Override
    public final ProtoKeyRecord serializeKey(CryptoKey key) throws GeneralSecurityException {
        // Variant 12 serializes a KMS AEAD key; every other variant treats the key as an HMAC key.
        switch (this.variant) {
            case 12:
                KmsAeadKeyRecord kmsKey = (KmsAeadKeyRecord) key;
                GeneratedMessageLite.Builder kmsKeyBuilder = KmsAeadKeyProto.newBuilder();
                GeneratedMessageLite.Builder formatBuilder = KmsAeadKeyFormatProto.newBuilder();
                // The key URI is the only field carried into the KMS format; no key bytes are
                // written for this key type.
                String keyUri = kmsKey.parameters.keyUri;
                // Every field write here follows the same pair: copyOnWrite() on the builder, then
                // the static setter on its instance. Keep the pair together when adding fields.
                formatBuilder.copyOnWrite();
                KmsAeadKeyFormatProto.setKeyUri((KmsAeadKeyFormatProto) formatBuilder.instance, keyUri);
                KmsAeadKeyFormatProto format = (KmsAeadKeyFormatProto) formatBuilder.build();
                kmsKeyBuilder.copyOnWrite();
                KmsAeadKeyProto.setParams((KmsAeadKeyProto) kmsKeyBuilder.instance, format);
                // Marked REMOTE, and the key's idRequirement and the prefix type derived from its
                // variant are passed through unchanged.
                return ProtoKeyRecord.create("type.googleapis.com/google.crypto.tink.KmsAeadKey", kmsKeyBuilder.build().toByteString(), KeyDataProto.KeyMaterialType.REMOTE, KmsAeadVariants.toProtoPrefix(kmsKey.parameters.variant), kmsKey.idRequirement);
            default:
                HmacKeyRecord hmacKey = (HmacKeyRecord) key;
                GeneratedMessageLite.Builder hmacKeyBuilder = HmacKeyProto.newBuilder();
                HmacParams params = hmacKey.parameters;
                GeneratedMessageLite.Builder paramsBuilder = HmacParamsProto.newBuilder();
                // Tag size and hash type are written into the parameters message, then that
                // message is nested in the key message.
                int tagSize = params.tagSizeBytes;
                paramsBuilder.copyOnWrite();
                HmacParamsProto.setTagSize((HmacParamsProto) paramsBuilder.instance, tagSize);
                HashTypeProto hashType = (HashTypeProto) HmacEnumMaps.HASH_TYPES.toProto(params.hashType);
                paramsBuilder.copyOnWrite();
                HmacParamsProto.setHash((HmacParamsProto) paramsBuilder.instance, hashType);
                HmacParamsProto paramsProto = (HmacParamsProto) paramsBuilder.build();
                hmacKeyBuilder.copyOnWrite();
                HmacKeyProto.setParams((HmacKeyProto) hmacKeyBuilder.instance, paramsProto);
                // The raw key bytes are copied into a ByteString so the key proto holds its own
                // copy of the array.
                byte[] keyValue = ((ByteSequence) hmacKey.keyBytes.data).toByteArray();
                ByteString keyValueBytes = ByteString.copyFrom(keyValue, 0, keyValue.length);
                hmacKeyBuilder.copyOnWrite();
                HmacKeyProto.setKeyValue((HmacKeyProto) hmacKeyBuilder.instance, keyValueBytes);
                // Marked SYMMETRIC, with the key value inside the serialized bytes; the output
                // prefix type comes from the HMAC enum map.
                return ProtoKeyRecord.create("type.googleapis.com/google.crypto.tink.HmacKey", hmacKeyBuilder.build().toByteString(), KeyDataProto.KeyMaterialType.SYMMETRIC, (OutputPrefixTypeProto) HmacEnumMaps.OUTPUT_PREFIXES.toProto(hmacKey.parameters.variant), hmacKey.idRequirement);
        }
    }

    @Override
    public final ProtoParamsRecord toProtoKey(KeyParameters parameters) throws GeneralSecurityException {
        // Variant 13 writes an AES-GCM key template; every other variant writes an X-AES-GCM
        // template.
        switch (this.variant) {
            case 13:
                AesGcmParams aesGcmParams = (AesGcmParams) parameters;
                // Validation runs first, so if it throws no template is built.
                AesGcmVariants.validate(aesGcmParams);
                KeyTemplateProto.Builder aesGcmTemplate = KeyTemplateProto.newBuilder();
                aesGcmTemplate.setTypeUrl("type.googleapis.com/google.crypto.tink.AesGcmKey");
                GeneratedMessageLite.Builder aesGcmFormatBuilder = AesGcmKeyFormatProto.newBuilder();
                int keySize = aesGcmParams.keySizeBytes;
                aesGcmFormatBuilder.copyOnWrite();
                AesGcmKeyFormatProto.setKeySize((AesGcmKeyFormatProto) aesGcmFormatBuilder.instance, keySize);
                // The template value holds only the serialized key format with its key size, never
                // key material.
                aesGcmTemplate.setValue(aesGcmFormatBuilder.build().toByteString());
                aesGcmTemplate.setOutputPrefixType(AesGcmVariants.toProto(aesGcmParams.variant));
                return ProtoParamsRecord.create(aesGcmTemplate.build());
            default:
                XAesGcmParams xAesGcmParams = (XAesGcmParams) parameters;
                KeyTemplateProto.Builder xAesGcmTemplate = KeyTemplateProto.newBuilder();
                xAesGcmTemplate.setTypeUrl("type.googleapis.com/google.crypto.tink.XAesGcmKey");
                GeneratedMessageLite.Builder xAesGcmFormatBuilder = XAesGcmKeyFormatProto.newBuilder();
                GeneratedMessageLite.Builder xAesGcmParamsBuilder = XAesGcmParamsProto.newBuilder();
                int saltSize = xAesGcmParams.saltSizeBytes;
                xAesGcmParamsBuilder.copyOnWrite();
                // Salt size is nested two levels deep: into the parameters message, which goes
                // into the key format message.
                XAesGcmParamsProto.setSaltSize((XAesGcmParamsProto) xAesGcmParamsBuilder.instance, saltSize);
                XAesGcmParamsProto xAesGcmParamsProto = (XAesGcmParamsProto) xAesGcmParamsBuilder.build();
                xAesGcmFormatBuilder.copyOnWrite();
                XAesGcmKeyFormatProto.setParams((XAesGcmKeyFormatProto) xAesGcmFormatBuilder.instance, xAesGcmParamsProto);
                xAesGcmTemplate.setValue(xAesGcmFormatBuilder.build().toByteString());
                // The output prefix type comes from the parameters' variant, as in the AES-GCM
                // branch.
                xAesGcmTemplate.setOutputPrefixType(XAesGcmVariants.toProto(xAesGcmParams.variant));
                return ProtoParamsRecord.create(xAesGcmTemplate.build());
        }
    }

    @Override
    public final ContainerExtractor[] createExtractors() {
        // Every call returns a new one-element array holding a transport stream extractor with a
        // zero timestamp offset and no caption parser.
        TimestampOffset timestampOffset = new TimestampOffset(0L);
        ReaderFactory readerFactory = new ReaderFactory(0);
        CaptionParser.Factory parserFactory = CaptionParser.Factory.NONE;
        return new ContainerExtractor[]{new TransportStreamExtractor(1, 1, parserFactory, timestampOffset, readerFactory)};
    }

    @Override
    public final Object supply() {
        // Each call returns a new empty deque, so callers never share one.
        return new ArrayDeque();
    }

    @Override
    public final Object createPrimitive(CryptoKey key) throws GeneralSecurityException {
        // Ignores variant; the key must be a LegacyKeyHolder, and its serialization is validated
        // before any lookup.
        ProtoKeyRecord serialization = ((LegacyKeyHolder) key).serialization;
        LegacyKeyHolder.validate(serialization);
        Integer idRequirement = serialization.idRequirement;
        // The global registry picks the key manager by type URL, and that manager builds the AEAD
        // from the serialized key value.
        AeadPrimitive aead = (AeadPrimitive) PrimitiveRegistry.instance.managerFor(AeadPrimitive.class, serialization.typeUrl).newPrimitive(serialization.value);
        OutputPrefixTypeProto prefixType = serialization.outputPrefixType;
        byte[] prefix;
        // RAW uses the empty prefix, LEGACY and CRUNCHY share the legacy prefix, TINK uses its own
        // prefix, and any other value throws.
        switch (prefixType) {
            case RAW:
                prefix = OutputPrefix.EMPTY.toByteArray();
                break;
            case LEGACY:
            case CRUNCHY:
                prefix = OutputPrefix.legacyPrefix(idRequirement).toByteArray();
                break;
            case TINK:
                prefix = OutputPrefix.tinkPrefix(idRequirement).toByteArray();
                break;
            default:
                throw new GeneralSecurityException("unknown output prefix type " + prefixType);
        }
        // The chosen prefix bytes are stored with the inner AEAD in the returned wrapper.
        return new PrefixedAead(aead, prefix);
    }

    @Override
    public final com.it_nomads.fluttersecurestorage.ciphers.b_2 m(Context context, CipherOptions options) throws IOException, InvalidAlgorithmParameterException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableKeyException, CertificateException {
        // A new cipher object is built for each call from the given context and options.
        return new com.it_nomads.fluttersecurestorage.ciphers.f_2(context, options);
    }

    @Override
    public final void invoke(Object obj) {
        // Variants 18 to 23 only call getClass on the observer, so a null observer throws
        // NullPointerException and nothing else runs; other variants call handle on a render
        // callback.
        switch (this.variant) {
            case 18:
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
                ((PlaybackObserver) obj).getClass();
                return;
            default:
                ((RenderPipeline.Callback) obj).handle();
                return;
        }
    }

    @Override
    public final void configure(SentryOptions sentryOptions) {
        // The options must be SentryAndroidOptions; any other subclass fails with
        // ClassCastException.
        SentryAndroid.a((SentryAndroidOptions) sentryOptions);
    }

    public CryptoDispatcher(int unusedIndex, int variant, PlaybackObserver.EventStamp eventStamp, boolean flag) {
        // Only the variant argument is kept; the index, event stamp and flag are not stored.
        this.variant = variant;
    }

    public CryptoDispatcher(PlaybackObserver.EventStamp eventStamp, Object obj, int variant) {
        this.variant = variant;
    }

    public CryptoDispatcher(PlaybackObserver.EventStamp eventStamp, LoadInfo loadInfo, LoadData loadData, int index) {
        // Fixed at 21, inside the 18 to 23 range that invoke handles as a playback observer event.
        this.variant = 21;
    }

    public CryptoDispatcher(PlaybackObserver.EventStamp eventStamp, TrackDescriptor descriptor, int index) {
        // Fixed at 23, the last variant that invoke handles as a playback observer event.
        this.variant = 23;
    }
}
