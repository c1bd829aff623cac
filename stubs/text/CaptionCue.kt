// Stand-in for the player's caption cue.
package text

class CaptionCue(val text: String)
