// Stand-in for the media library's player types.
package app.player

class PlayerApi {
    fun interface EventListener {
        fun onPlayerError(error: Exception?)
    }
}

class TrackDescriptor

class TrackFormat(builder: Builder) {
    val sampleMimeType = builder.sampleMimeType

    class Builder {
        var sampleMimeType: String? = null
    }
}
