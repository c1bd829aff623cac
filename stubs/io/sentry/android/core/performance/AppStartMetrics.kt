// Stand-in for Sentry Android's app-start metrics.
package io.sentry.android.core.performance

import java.util.Date

class AppStartMetrics {
    @JvmField
    val d = TimeSpan()

    @JvmField
    val e = TimeSpan()

    @JvmField
    var k: Any? = null

    class TimeSpan {
        @JvmField
        var start: Date? = null

        fun hasStarted() = start != null

        fun getStartTimestamp() = start
    }

    companion object {
        private val instance = AppStartMetrics()

        @JvmStatic
        fun getInstance() = instance
    }
}
