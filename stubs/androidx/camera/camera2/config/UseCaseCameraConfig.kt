// Stand-in for CameraX camera2 use-case configuration.
package androidx.camera.camera2.config

class UseCaseCameraConfig(@JvmField val cameraConfig: Any?, @JvmField val sessionConfig: Any?) {
    companion object {
        @JvmStatic
        fun a(config: UseCaseCameraConfig) = config.cameraConfig

        @JvmStatic
        fun b(config: UseCaseCameraConfig) = config.sessionConfig
    }
}
