// Stand-in for the barcode-scanner plugin.
package dev.steenbakker.mobile_scanner

import androidx.camera.camera2.impl.D_2
import androidx.camera.core.ImageProxy
import io.sentry.IScope
import io.sentry.ITransaction
import io.sentry.Scope
import io.sentry.TransactionCallback

class MobileScanner {
    @JvmField
    val scanned = ArrayList<ImageProxy>()

    companion object {
        @JvmStatic
        fun c(target: D_2, value: Any?) {
            target.value = value
        }

        /** Scans the image. */
        @JvmStatic
        fun b(scanner: MobileScanner, image: ImageProxy) {
            scanner.scanned.add(image)
        }

        /** Calls the callback with the exception. */
        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun l(callback: Function1<*, *>, exception: Exception) {
            (callback as (Exception) -> Any?)(exception)
        }
    }
}

/** Sets the transaction on the scope when the scope has none. */
class a_2(private val transaction: ITransaction, private val scope: IScope) : TransactionCallback {
    override fun accept(transaction: ITransaction?) {
        if (transaction == null) (scope as Scope).transaction = this.transaction
    }
}
