// Stand-in for the player's track selection.
package selection

import collect.FrozenList
import playback.TrackSet

class TrackChooser {
    interface TrackEntry {
        fun interface Source {
            fun createTrackSelections(rendererIndex: Int, trackGroups: TrackSet, tracks: IntArray): FrozenList
        }
    }

    class Settings

    class AudioEntry(val rendererIndex: Int, val group: TrackSet, val index: Int, val settings: Settings, val support: Int) : TrackEntry
}
