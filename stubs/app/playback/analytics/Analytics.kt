// Stand-in for the media library's analytics types.
package app.playback.analytics

import app.mediacommon.MediaInput

class InputObserver(val input: MediaInput)

interface PlaybackObserver {
    class EventStamp
}
