// Stand-in for CameraX (androidx.camera.core.impl).
package androidx.camera.core.impl

import android.util.Range
import androidx.camera.core.ImageProxy
import androidx.camera.core.ZoomState
import app.concurrent.FutureAdapter
import futures.FutureCallbacks
import java.util.ArrayDeque

object AdapterCameraInfo {
    /** The zoom state with its ratio clamped to [range]. */
    @JvmStatic
    fun b(range: Range<Float>, state: ZoomState) = ZoomState(range.clamp(state.zoomRatio))
}

class CameraRepository {
    @JvmField
    val cameras = ArrayList<Any>()

    companion object {
        /** Releases the cameras and completes the completer with them. */
        @JvmStatic
        fun b(repository: CameraRepository, completer: FutureAdapter.Completer): Any {
            val released = ArrayList(repository.cameras)
            repository.cameras.clear()
            return completer.set(released)
        }
    }
}

class DeferrableSurface {
    companion object {
        /** Completes the completer with the surface. */
        @JvmStatic
        fun b(surface: DeferrableSurface, completer: FutureCallbacks.ResultCompleter) = completer.set(surface)
    }
}

open class ImageReaderProxy {
    @JvmField
    val pending = ArrayDeque<ImageProxy>()

    fun interface OnImageAvailableListener {
        fun onImageAvailable(imageReader: ImageReaderProxy)
    }
}

class LiveDataObservable<T>(@JvmField val value: T) {
    companion object {
        /** Completes the completer with the observable's value. */
        @JvmStatic
        fun c(observable: LiveDataObservable<*>, completer: FutureCallbacks.ResultCompleter) = completer.set(observable.value)
    }
}
