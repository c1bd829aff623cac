// Stand-in for the plugins' error type.
package app.errors

class PluginException(message: String?) : RuntimeException(message)
