// Stand-in for the Sentry Flutter plugin.
package io.sentry.flutter

import io.sentry.IScope
import io.sentry.Scope

class SentryFlutterPlugin {
    companion object {
        /** Puts the locale on the scope. */
        fun b(locale: String, scope: IScope) {
            (scope as Scope).locale = locale
        }
    }
}
