// Stand-in for a dependency-injection provider.
package app.inject

fun interface InstanceSource {
    fun get(): Any?
}
