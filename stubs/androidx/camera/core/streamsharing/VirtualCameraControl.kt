// Stand-in for CameraX's stream-sharing camera control.
package androidx.camera.core.streamsharing

import androidx.camera.core.imagecapture.CameraCapturePipeline
import app.futures.PendingFuture

object VirtualCameraControl {
    /** Waits for [future], then gives a future of the pipeline to capture with. */
    @JvmStatic
    fun c(future: PendingFuture, pipeline: CameraCapturePipeline): PendingFuture {
        future.get()
        return PendingFuture().apply { set(pipeline) }
    }
}
