// Stand-in for a serialization library's instance creation and error.
package serialization

typealias PluginException = app.errors.PluginException

fun interface InstanceSupplier {
    fun createInstance(): Any?
}
