// Stand-in for the player's playback types.
package playback

class MetadataEntries

class SoundAttributes

class MediaDetails

class PlaybackFailure(message: String?) : Exception(message)

class TrackSet(val length: Int)

class Playable {
    interface Observer {
        fun onAudioAttributesChanged(attributes: SoundAttributes) {}

        fun onPlaybackParametersChanged(parameters: Any?) {}

        fun onMetadata(metadata: MetadataEntries) {}

        fun onMediaMetadataChanged(details: MediaDetails) {}

        fun onTracksChanged(tracks: TrackSet) {}
    }
}

class PlaybackListener {
    class EventInfo
}
