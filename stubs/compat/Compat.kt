// Stand-in for the support library's context helpers.
package compat

import android.content.Context
import android.content.Intent

object ContextHelper {
    /**
     * Unlike ContextCompat, which calls startService below API 26, this always calls
     * startForegroundService.
     */
    fun startForegroundService(context: Context, intent: Intent) = context.startForegroundService(intent)
}

/** The same helper under the name the message handler uses. */
typealias ContextStarter = ContextHelper
