/*
 * A single-method contract, implementable as a lambda, that produces one value on demand.
 */
package app.bridge

/**
 * A supplier whose supply() may throw; the adapters' plugin-error branches always do.
 */
fun interface ThrowingSupplier {
    fun supply(): Any?
}
