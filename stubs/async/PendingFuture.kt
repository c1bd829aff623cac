// The same settable future under the name async.PendingFuture.
package async

typealias PendingFuture = app.futures.PendingFuture
