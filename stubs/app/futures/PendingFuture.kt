// Stand-in for a settable ListenableFuture.
package app.futures

import com.google.common.util.concurrent.AbstractFuture

open class PendingFuture : AbstractFuture<Any?>() {
    public override fun set(value: Any?) = super.set(value)
}
