/*
 * Runs the call service in the foreground. A start intent puts it in the foreground under an
 * ongoing notification, and a stop intent removes that notification and stops the service. The
 * start intent's extras caller_name, is_video and use_microphone set the notification title, its
 * text and the foreground service types. ongoingNotification is shared with the message service,
 * and only the channel id and texts differ.
 */
package com.layababa.zhiliao

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.IBinder

/**
 * Keeps an ongoing call in the foreground, with a notification naming the caller.
 */
class CallForegroundService : Service() {

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        when (intent?.action) {
            "ACTION_START_CALL_FOREGROUND" -> {
                // A missing name becomes an empty title rather than null.
                val callerName = intent.getStringExtra("caller_name") ?: ""
                val isVideo = intent.getBooleanExtra("is_video", false)
                // types is a bit mask. With both flags set it holds MICROPHONE or CAMERA, and with
                // neither it stays 0.
                var types = 0
                if (intent.getBooleanExtra("use_microphone", false)) types = types or ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE
                if (isVideo) types = types or ServiceInfo.FOREGROUND_SERVICE_TYPE_CAMERA
                val notification = ongoingNotification(this, "calls", callerName, if (isVideo) "Video call" else "Voice call")
                // The startForeground overload that takes service types exists only from API 29
                // (Q), so older versions drop the mask.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    startForeground(NOTIFICATION_ID, notification, types)
                } else {
                    startForeground(NOTIFICATION_ID, notification)
                }
            }
            "ACTION_STOP_CALL_FOREGROUND" -> {
                stopForeground(STOP_FOREGROUND_REMOVE)
                stopSelf()
            }
        }
        // A null or unknown action does nothing. NOT_STICKY means the system does not recreate the
        // service after killing it.
        return START_NOT_STICKY
    }

    companion object {
        const val NOTIFICATION_ID = 1001
    }
}

/**
 * Builds an ongoing notification, creating its channel first on API 26 and later.
 */
@Suppress("DEPRECATION")
internal fun ongoingNotification(service: Service, channelId: String, title: String, text: String): Notification {
    val builder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        val manager = service.getSystemService(NotificationManager::class.java)
        // Runs on every call, because creating a channel whose id already exists does not fail.
        // The id also serves as the channel's visible name.
        manager?.createNotificationChannel(NotificationChannel(channelId, channelId, NotificationManager.IMPORTANCE_LOW))
        Notification.Builder(service, channelId)
    } else {
        Notification.Builder(service)
    }
    return builder.setContentTitle(title)
        .setContentText(text)
        .setSmallIcon(android.R.drawable.stat_sys_phone_call)
        .setOngoing(true)
        .build()
}
