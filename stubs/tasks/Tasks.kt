// Stand-in for the services' task callbacks.
package tasks

fun interface FailureCallback {
    fun onFailure(exception: Exception)
}

fun interface SuccessCallback {
    fun onSuccess(result: Any?)
}
