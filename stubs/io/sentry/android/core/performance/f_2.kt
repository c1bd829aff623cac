// Stand-in for Sentry Android's app-start metrics.
package io.sentry.android.core.performance

import java.util.Date

class f_2 {
    @JvmField
    val d = TimeSpan()

    @JvmField
    val e = TimeSpan()

    @JvmField
    var k: Any? = null

    class TimeSpan {
        @JvmField
        var start: Date? = null

        fun g() = start != null

        fun d() = start
    }

    companion object {
        private val instance = f_2()

        @JvmStatic
        fun c() = instance
    }
}
