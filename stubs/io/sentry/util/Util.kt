// Stand-in for the Sentry SDK's utilities (io.sentry.util).
package io.sentry.util

import io.sentry.ILogger

class LazyEvaluator {
    fun interface Evaluator<T> {
        fun evaluate(): T
    }
}

class l_2 {
    companion object {
        /** Whether the named class loads. */
        @JvmStatic
        fun a(className: String, logger: ILogger): Boolean = try {
            Class.forName(className)
            true
        } catch (e: ClassNotFoundException) {
            false
        }
    }
}
