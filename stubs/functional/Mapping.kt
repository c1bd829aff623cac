// Stand-in for a functional mapping interface.
package functional

fun interface Mapping {
    fun apply(value: Any?): Any?
}
