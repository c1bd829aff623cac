// Stand-in for the crypto library's AES-SIV parameters.
package app.crypto.daead

import app.crypto.aead.ChaChaParams
import app.crypto.api.KeyParameters

class AesSivParams(@JvmField val keySizeBytes: Int, @JvmField val variant: ChaChaParams.Variant?) : KeyParameters {
    class Builder {
        private var keySize = 0

        @JvmField
        var variant: ChaChaParams.Variant? = null

        fun setKeySize(keySize: Int) = apply { this.keySize = keySize }

        /**
         * Builds with no checks, whereas Tink's AES-SIV builder throws when the key size or
         * variant is unset.
         */
        fun build() = AesSivParams(keySize, variant)
    }

    companion object {
        @JvmStatic
        fun builder() = Builder()
    }
}
