// Stand-in for Sentry's session replay integration.
package io.sentry.android.replay

import io.sentry.IScope
import kotlin.jvm.internal.Ref

class ReplayIntegration {
    companion object {
        /** Stores the scope's screen in [ref]. */
        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun g(ref: Ref.ObjectRef<*>, scope: IScope) {
            (ref as Ref.ObjectRef<Any?>).element = scope.screen
        }
    }
}
