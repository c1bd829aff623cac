// Stand-in for CameraX's screen-flash wrapper.
package androidx.camera.core.internal

import androidx.camera.core.ImageCapture

class ScreenFlashWrapper(@JvmField val listener: ImageCapture.ScreenFlashListener) {
    companion object {
        /** Tells the wrapped listener that the flash completed. */
        @JvmStatic
        fun a(wrapper: ScreenFlashWrapper) = wrapper.listener.onCompleted()
    }
}
