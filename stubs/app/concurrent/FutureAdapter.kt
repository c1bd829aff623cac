// Stand-in for a callback-to-future adapter (concurrent-futures role).
package app.concurrent

import com.google.common.util.concurrent.SettableFuture

class FutureAdapter {
    fun interface Resolver {
        fun attachCompleter(completer: Completer): Any?
    }

    class Completer {
        @JvmField
        val future: SettableFuture<Any?> = SettableFuture.create()

        fun set(value: Any?) = future.set(value)
    }
}
