/*
 * Drives the app's Sentry bridge callbacks against Sentry Scope, options and AppStartMetrics
 * objects, and asserts the state those callbacks leave behind. Most callbacks take a target plus
 * an integer kind, and the kind decides what run or evaluate does, so kind 0 on one class and kind
 * 13 on another test unrelated paths. The scope tests read fields back after run. The option tests
 * compare evaluate results with values derived from a DSN. The last test undoes one precondition
 * at a time on shared app-start state.
 */
package app

import app.bridge.CryptoDispatcher
import app.bridge.DispatchHandler
import app.bridge.DispatchListener
import app.bridge.FlutterScopeCallback
import app.bridge.OptionsConfigurer
import app.bridge.ScreenScopeCallback
import app.bridge2.CallbackDispatcher
import io.sentry.ITransaction
import io.sentry.Scope
import io.sentry.SentryOptions
import io.sentry.android.core.ActivityLifecycleIntegration
import io.sentry.android.core.SentryAndroid
import io.sentry.android.core.SentryAndroidOptions
import io.sentry.android.core.performance.AppStartMetrics
import java.net.URI
import java.util.Date
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference
import kotlin.jvm.internal.Ref
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

class SentryTest {

    @Test
    fun scopeCallbacksChangeTheScope() {
        val scope = Scope()
        // Two separate callbacks write the screen and the locale on one scope, and the asserts
        // show that neither clears what the other set.
        ScreenScopeCallback("Home").run(scope)
        FlutterScopeCallback("de-DE").run(scope)
        assertEquals("Home", scope.screen)
        assertEquals("de-DE", scope.locale)

        // Ref.ObjectRef works as an out slot here: with kind 0, DispatchListener copies the
        // scope's screen into it, so it ends up holding "Home".
        val screen = Ref.ObjectRef<Any?>()
        DispatchListener(screen, 0).run(scope)
        assertEquals("Home", screen.element)
    }

    @Test
    fun breadcrumbsAreCopiedAndKind14SetsTheFlag() {
        val scope = Scope()
        scope.breadcrumbs.add("opened")
        val copy = Ref.ObjectRef<Any?>()
        DispatchHandler(copy, 0).run(scope)
        // The breadcrumb is added after the copy was taken, which shows the callback made a
        // snapshot: the copy stays ["opened"] while the scope grows to two entries.
        scope.breadcrumbs.add("closed")
        assertEquals(listOf("opened"), copy.element)

        val flag = AtomicBoolean()
        // With kind 14, the same class sets the AtomicBoolean it was given instead of copying
        // breadcrumbs.
        DispatchHandler(flag, 14).run(scope)
        assertTrue(flag.get())
        val ref = AtomicReference<Any?>()
        // CallbackDispatcher runs after both adds, so it sees ["opened", "closed"].
        CallbackDispatcher(ref, 0).run(scope)
        assertEquals(listOf("opened", "closed"), ref.get())
    }

    @Test
    fun transactionIsSetOnlyOnAScopeWithoutOne() {
        val transaction = ITransaction("ui.load", Date(), null)
        val scope = Scope()
        CallbackDispatcher(ActivityLifecycleIntegration(), transaction).run(scope)
        assertSame(transaction, scope.transaction)

        // A second transaction on the same scope leaves the first one in place, so the callback
        // fills the transaction only when the scope has none.
        CallbackDispatcher(ActivityLifecycleIntegration(), ITransaction("other", Date(), null)).run(scope)
        assertSame(transaction, scope.transaction)
    }

    @Test
    fun optionsAreConfigured() {
        val options = SentryOptions()
        OptionsConfigurer("https://key@o1.ingest.example/42", 0).configure(options)
        assertEquals("https://key@o1.ingest.example/42", options.dsn)
        assertEquals("42", DispatchHandler(options, 13).evaluate())
        // An ILogger with no overrides evaluates to false under kind 0.
        assertEquals(false, DispatchHandler(object : io.sentry.ILogger {}, 0).evaluate())

        try {
            // A plain SentryOptions must make configure throw ClassCastException. If it does not,
            // the AssertionError below is not caught by this catch and fails the test.
            CryptoDispatcher(0).configure(options)
            throw AssertionError("plain SentryOptions accepted")
        } catch (expected: ClassCastException) {
        }
        val androidOptions = SentryAndroidOptions()
        CryptoDispatcher(0).configure(androidOptions)
        // Configuring a SentryAndroidOptions succeeds and leaves that same instance in
        // SentryAndroid.options.
        assertSame(androidOptions, SentryAndroid.options)
    }

    @Test
    fun lazyValuesAreEvaluatedByKind() {
        val options = SentryAndroidOptions()
        options.dsn = "https://key@host/7"
        options.executorService = Executors.newSingleThreadExecutor()
        options.serializer = "serializer"
        // Kind 10 parses the DSN into a URI. Kind 13 on the same class returns the executor
        // itself, which assertSame checks.
        assertEquals(URI("https://key@host/7"), CallbackDispatcher(options, 10).evaluate())
        assertSame(options.executorService, CallbackDispatcher(options, 13).evaluate())
        // io.sentry.cache.a_2 wraps the options, and evaluating it under kind 0 gives back the
        // serializer string set above.
        assertEquals("serializer", CallbackDispatcher(io.sentry.cache.a_2(options), 0).evaluate())
        // Shuts down the single-thread executor so that its worker thread does not outlive the
        // test.
        options.executorService.shutdown()
    }

    @Test
    fun extendedAppStartSpanNeedsEveryCondition() {
        // In Sentry, getInstance returns one process-wide AppStartMetrics, so the values set here
        // stay set for any later test in the same run.
        val metrics = AppStartMetrics.getInstance()
        metrics.d.start = Date(1000)
        metrics.k = "first"
        val integration = ActivityLifecycleIntegration()
        integration.c = Any()
        integration.d = SentryAndroidOptions().apply { isEnableStandaloneAppStartTracing = true }
        integration.e = true
        // A pair comes back only while every setting above holds. The checks after the first pair
        // undo one setting at a time and restore it before undoing the next, so each null result
        // pins a single condition.
        val listener = DispatchListener(integration, 0)

        val pair = listener.c()!!
        assertEquals(Date(1000), pair.transaction.startDate)
        assertEquals("first", pair.transaction.data)
        // The span carries op "app.start.extended" and origin "auto.ui.activity", and it is the
        // transaction's only child.
        assertEquals("app.start.extended", pair.span.op)
        assertEquals("auto.ui.activity", pair.span.origin)
        assertSame(pair.span, pair.transaction.children.single())
        // A second call still yields a pair, but without the "first" data, so that value is
        // attached only once.
        assertNull(listener.c()!!.transaction.data)

        integration.e = false
        assertNull(listener.c())
        integration.e = true
        integration.d!!.isEnableStandaloneAppStartTracing = false
        assertNull(listener.c())
        integration.d = null
        assertNull(listener.c())
        integration.d = SentryAndroidOptions().apply { isEnableStandaloneAppStartTracing = true }
        integration.c = null
        assertNull(listener.c())
        integration.c = Any()
        metrics.d.start = null
        assertNull(listener.c())
    }
}
