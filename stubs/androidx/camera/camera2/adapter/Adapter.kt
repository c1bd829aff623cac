// Stand-in for CameraX camera2 adapters.
package androidx.camera.camera2.adapter

import androidx.camera.core.ImageProxy
import androidx.camera.core.impl.ImageReaderProxy
import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.ListenableFuture

class a_2(@JvmField val block: (Any?) -> Any?)

object CameraControlAdapter {
    /** A future of the held function applied to [input]. */
    @JvmStatic
    fun b(function: a_2, input: Any?): ListenableFuture<Any?> = Futures.immediateFuture(function.block(input))
}

class ZslControlImpl {
    @JvmField
    val buffer = ArrayList<ImageProxy>()

    companion object {
        /** Moves the reader's next image into the zero-shutter-lag buffer. */
        @JvmStatic
        fun b(zsl: ZslControlImpl, reader: ImageReaderProxy) {
            reader.pending.poll()?.let { zsl.buffer.add(it) }
        }
    }
}
