// Stand-in for an architecture library's mapping function.
package app.arch

fun interface ValueMapper {
    fun map(value: Any?): Any?
}
