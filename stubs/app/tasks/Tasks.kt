// Stand-in for the services' task API.
package app.tasks

class TaskResult(val isSuccessful: Boolean, val result: Any?)

fun interface CompletionListener {
    fun onComplete(task: TaskResult)
}

fun interface SuccessListener {
    fun onSuccess(result: Any?)
}
