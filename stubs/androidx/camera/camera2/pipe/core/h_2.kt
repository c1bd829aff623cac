// Stand-in for CameraX camera-pipe core.
package androidx.camera.camera2.pipe.core

class h_2(@JvmField val block: (Any?) -> Any?)
