// Stand-in for an immutable-collections library.
package collect

class FrozenList(items: List<Any?>) : List<Any?> by items

object FrozenListSupport {
    class Accumulator<T> {
        private val items = ArrayList<T>()

        fun add(item: T) = apply { items.add(item) }

        fun toList() = FrozenList(items.toList())
    }
}
