// Stand-in for the player's cue listener.
package player

import text.CaptionCue

class PlayerEvents {
    fun interface Listener {
        fun onCues(cues: List<CaptionCue>)
    }
}
