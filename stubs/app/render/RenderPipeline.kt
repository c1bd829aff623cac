// Stand-in for the media library's render pipeline.
package app.render

class RenderPipeline {
    fun interface Callback {
        fun handle()
    }
}
