// Stand-in for the player's analytics listener.
package analytics

import engine.PlayerEvent
import playback.PlaybackFailure

interface AnalyticsObserver {
    fun onPlayerEvent(event: PlayerEvent) {}

    fun onPlayerError(failure: PlaybackFailure) {}

    class EventContext
}
