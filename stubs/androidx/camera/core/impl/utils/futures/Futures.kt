// Stand-in for CameraX's future utilities.
package androidx.camera.core.impl.utils.futures

import app.futures.PendingFuture
import com.google.common.util.concurrent.ListenableFuture
import com.google.common.util.concurrent.MoreExecutors
import futures.FutureCallbacks

fun interface AsyncFunction<I, O> {
    @Throws(Exception::class)
    fun apply(input: I): ListenableFuture<O>
}

object Futures {
    /** Completes the completer with the future's result once it has one. */
    @JvmStatic
    fun f(future: PendingFuture, completer: FutureCallbacks.ResultCompleter) =
        future.addListener({ completer.set(future.get()) }, MoreExecutors.directExecutor())
}
