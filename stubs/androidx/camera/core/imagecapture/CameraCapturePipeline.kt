// Stand-in for CameraX's capture pipeline.
package androidx.camera.core.imagecapture

class CameraCapturePipeline
