/*
 * Works like the call service without extras. The start action puts it in the foreground under a
 * fixed notification on the messages channel, and the stop action removes that notification and
 * stops the service.
 */
package com.layababa.zhiliao

import android.app.Service
import android.content.Intent
import android.os.IBinder

/**
 * Keeps message delivery running in the foreground with an ongoing notification.
 */
class MessageForegroundService : Service() {

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        when (intent?.action) {
            "ACTION_START_MSG_FOREGROUND" ->
                startForeground(NOTIFICATION_ID, ongoingNotification(this, "messages", "Messages", "Receiving messages"))
            "ACTION_STOP_MSG_FOREGROUND" -> {
                stopForeground(STOP_FOREGROUND_REMOVE)
                stopSelf()
            }
        }
        return START_NOT_STICKY
    }

    companion object {
        /**
         * Differs from the call service's 1001, so each service keeps its own notification.
         */
        const val NOTIFICATION_ID = 1002
    }
}
