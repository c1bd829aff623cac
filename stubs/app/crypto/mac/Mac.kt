// Stand-in for the crypto library's HMAC parameters and keys.
package app.crypto.mac

import app.crypto.aead.ChaChaParams
import app.crypto.api.CryptoKey
import app.crypto.api.KeyParameters
import app.crypto.util.ByteSequence

class HmacParams(@JvmField val tagSizeBytes: Int, @JvmField val hashType: String, @JvmField val variant: ChaChaParams.Variant) : KeyParameters

class SecretBytes(@JvmField val data: ByteSequence)

class HmacKeyRecord(@JvmField val parameters: HmacParams, @JvmField val keyBytes: SecretBytes, @JvmField val idRequirement: Int?) : CryptoKey
