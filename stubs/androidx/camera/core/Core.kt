// Stand-in for CameraX (androidx.camera.core).
package androidx.camera.core

import android.util.Size
import io.sentry.IScope
import io.sentry.PropagationContext
import io.sentry.PropagationContextCallback
import io.sentry.Scope

open class ImageProxy

class ZoomState(@JvmField val zoomRatio: Float)

class ImageAnalysis {
    fun interface Analyzer {
        fun analyze(image: ImageProxy)
    }

    companion object {
        /** Passes the image on to the analyzer. */
        @JvmStatic
        fun c(analyzer: Analyzer, image: ImageProxy) = analyzer.analyze(image)

        /** The sizes that fit within [target], turned for a rotation of 90 or 270 degrees. */
        @JvmStatic
        fun d(target: Size, sizes: List<Size>, rotationDegrees: Int): List<Size> {
            val turned = rotationDegrees % 180 != 0
            val width = if (turned) target.height else target.width
            val height = if (turned) target.width else target.height
            return sizes.filter { it.width <= width && it.height <= height }
        }
    }
}

class ImageCapture {
    fun interface ScreenFlashListener {
        fun onCompleted()
    }

    companion object {
        /** The first capture result of the list, or null when it is empty. */
        @JvmStatic
        fun e(results: List<*>): Any? = results.firstOrNull()
    }
}

/** Puts the stored propagation context on the scope. */
class B_2(private val scope: IScope, private val stored: PropagationContext) : PropagationContextCallback {
    override fun accept(context: PropagationContext) {
        (scope as Scope).propagationContext = stored
    }
}
