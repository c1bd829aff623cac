// Stand-in for a mapping interface.
package mapping

fun interface Mapper<I, O> {
    fun map(input: I): O
}
