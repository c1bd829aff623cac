// Stand-in for the barcode library's annotation.
package com.google.android.gms.internal.mlkit_vision_barcode

annotation class zzfe
