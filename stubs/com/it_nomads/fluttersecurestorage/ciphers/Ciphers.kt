// Stand-in for the Flutter secure-storage plugin's ciphers.
package com.it_nomads.fluttersecurestorage.ciphers

import android.content.Context
import app.securestorage.CipherOptions

/** A storage cipher. */
interface b_2

fun interface d_2 {
    @Throws(Exception::class)
    fun m(context: Context, options: CipherOptions): b_2
}

/** The cipher for one context and its options. */
class f_2(@JvmField val context: Context, @JvmField val options: CipherOptions) : b_2
