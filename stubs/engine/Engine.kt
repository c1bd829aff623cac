// Stand-in for the player engine's events and state.
package engine

import playback.TrackSet

class PlayerEvent

class PlayerSnapshot(val parameters: Any?, val selection: Selection) {
    class Selection(val tracks: TrackSet)
}
