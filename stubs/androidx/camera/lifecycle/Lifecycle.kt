// Stand-in for CameraX lifecycle camera provider.
package androidx.camera.lifecycle

import androidx.camera.camera2.pipe.core.h_2

class a_2(@JvmField val block: (Any?) -> Any?)

object LifecycleCameraProviderImpl {
    @JvmStatic
    fun e(function: a_2, value: Any?) = function.block(value)
}

class LifecycleCameraProvider {
    companion object {
        fun b(function: h_2, value: Any?) = function.block(value)
    }
}
