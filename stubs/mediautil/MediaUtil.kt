// Stand-in for the player's utilities.
package mediautil

class ListenerGroup {
    fun interface Dispatch {
        fun invoke(listener: Any?)
    }
}

object Numbers {
    fun clamp(value: Long, min: Long, max: Long) = maxOf(min, minOf(value, max))
}
