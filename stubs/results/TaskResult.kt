// Stand-in for the services' task result, under the name results.TaskResult.
package results

typealias TaskResult = app.tasks.TaskResult
