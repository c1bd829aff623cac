// Stand-in for the media library's common types.
package app.mediacommon

class ListenerRegistry {
    fun interface Event {
        fun invoke(listener: Any?)
    }
}

class MediaInput

class TimestampOffset(val offsetUs: Long)
