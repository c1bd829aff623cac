// Stand-in for CameraX's resolution filter.
package androidx.camera.core.resolutionselector

import android.util.Size

fun interface ResolutionFilter {
    fun filter(supportedSizes: List<Size>, rotationDegrees: Int): List<Size>
}
