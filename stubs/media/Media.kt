// Stand-in for the player's listener and consumer types.
package media

class ListenerRegistry {
    fun interface Event<T> {
        fun invoke(listener: T)
    }
}

fun interface ValueConsumer<T> {
    fun accept(value: T)
}
