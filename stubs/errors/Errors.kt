// Stand-in for a plugin's error callback.
package errors

fun interface ErrorCallback {
    fun onError(error: ReportedError)
}

/** An error with its code (what toString() gives) and description. */
class ReportedError(private val code: String, private val description: String) {
    fun describe() = description

    override fun toString() = code
}
