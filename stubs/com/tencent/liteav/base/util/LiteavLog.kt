// Stand-in for a video SDK's logger.
package com.tencent.liteav.base.util

import android.util.Log

object LiteavLog {
    @JvmStatic
    fun i(tag: String, message: String) = Log.i(tag, message)
}
