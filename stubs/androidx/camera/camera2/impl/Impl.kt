// Stand-in for CameraX camera2 implementation classes.
package androidx.camera.camera2.impl

import completion.CompletionSignal

class D_2 {
    @JvmField
    var value: Any? = null
}

object FlashControl {
    /** Completes the signal. */
    @JvmStatic
    fun b(signal: CompletionSignal) {
        signal.completed = true
    }
}
