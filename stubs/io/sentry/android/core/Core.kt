// Stand-in for Sentry Android core (io.sentry.android.core).
package io.sentry.android.core

import io.sentry.IScope
import io.sentry.ITransaction
import io.sentry.SentryOptions
import java.util.Date
import java.util.concurrent.ExecutorService
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference

class SentryAndroidOptions : SentryOptions() {
    var isEnableStandaloneAppStartTracing = false
    lateinit var executorService: ExecutorService
}

class ActivityLifecycleIntegration {
    @JvmField
    var c: Any? = null

    @JvmField
    var d: SentryAndroidOptions? = null

    @JvmField
    var e = false

    /** Starts a transaction at [start]; [appStart] marks an app-start one. */
    fun a(start: Date, data: Any?, appStart: Boolean) = ITransaction(if (appStart) "app.start" else "ui.load", start, data)
}

object SentryAndroid {
    @JvmStatic
    var options: SentryAndroidOptions? = null

    /** Initialises the SDK with the options. */
    @JvmStatic
    fun a(options: SentryAndroidOptions) {
        this.options = options
    }

    /** Sets the flag when the scope holds breadcrumbs. */
    @JvmStatic
    fun b(flag: AtomicBoolean, scope: IScope) {
        flag.set(scope.breadcrumbs.isNotEmpty())
    }
}

object InternalSentrySdk {
    /** Stores a copy of the scope's breadcrumbs in [ref]. */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun f(ref: AtomicReference<*>, scope: IScope) {
        (ref as AtomicReference<Any?>).set(ArrayList(scope.breadcrumbs))
    }
}

class w_2 {
    fun interface a_2 {
        fun c(): b_2?
    }

    class b_2(@JvmField val transaction: ITransaction, @JvmField val span: ITransaction)
}

class f_2 {
    fun a() = Date()

    companion object {
        val a = f_2()
    }
}
