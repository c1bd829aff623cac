// Stand-in for the Sentry SDK core (io.sentry), with the obfuscated members the adapters call.
package io.sentry

import java.net.URI
import java.util.Date
import org.json.JSONTokener

object Sentry {
    fun interface OptionsConfiguration {
        fun configure(options: SentryOptions)
    }

    /** Sets the message as the options' DSN. */
    @JvmStatic
    fun c(message: String?, options: SentryOptions) {
        options.dsn = message
    }
}

open class SentryOptions {
    var dsn: String? = null
    lateinit var serializer: Any

    companion object {
        /** The DSN parsed as a URI. */
        fun d(options: SentryOptions): Any = URI(options.dsn)

        /** The project id, the DSN's last path segment. */
        fun e(options: SentryOptions): Any = URI(options.dsn).path.substringAfterLast('/')
    }
}

interface IScope {
    var screen: String?
    val breadcrumbs: MutableList<Any?>
    fun withPropagationContext(callback: PropagationContextCallback)
    fun withTransaction(callback: TransactionCallback)
}

/** What Sentry hands to a ScopeCallback. */
class Scope : IScope {
    override var screen: String? = null
    override val breadcrumbs = ArrayList<Any?>()
    var locale: String? = null
    var propagationContext = PropagationContext()
    var transaction: ITransaction? = null

    override fun withPropagationContext(callback: PropagationContextCallback) = callback.accept(propagationContext)

    override fun withTransaction(callback: TransactionCallback) = callback.accept(transaction)
}

fun interface PropagationContextCallback {
    fun accept(context: PropagationContext)
}

fun interface TransactionCallback {
    fun accept(transaction: ITransaction?)
}

fun interface ScopeCallback {
    fun run(scope: IScope)
}

class PropagationContext

class W0_2

interface ILogger

/** Reads JSON values one after another from [json]. */
class JsonObjectReader(json: String) {
    private val tokener = JSONTokener(json)

    fun Z(): Any? = tokener.nextValue()
}

class C_2 {
    fun interface b_2 {
        fun f(): Any?
    }
}

enum class Instrumenter { SENTRY }

class SpanOptions {
    var origin: String? = null
}

/** A transaction or span: its operation, start and data, and the child spans started on it. */
open class ITransaction(@JvmField val op: String, @JvmField val startDate: Date?, @JvmField val data: Any?) {
    @JvmField
    var origin: String? = null

    @JvmField
    val children = ArrayList<ITransaction>()

    fun startChild(op: String, description: String, date: Date, instrumenter: Instrumenter, options: SpanOptions): ITransaction {
        val child = ITransaction(op, date, description)
        child.origin = options.origin
        children.add(child)
        return child
    }
}
