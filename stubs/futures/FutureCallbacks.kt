// Stand-in for a callback-to-future adapter (futures role).
package futures

import com.google.common.util.concurrent.SettableFuture

class FutureCallbacks {
    fun interface CompleterAttacher {
        fun attachCompleter(completer: ResultCompleter): Any?
    }

    class ResultCompleter {
        @JvmField
        val future: SettableFuture<Any?> = SettableFuture.create()

        fun set(value: Any?) = future.set(value)
    }
}
