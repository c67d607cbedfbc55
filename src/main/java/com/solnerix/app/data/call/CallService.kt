package com.solnerix.app.data.call

import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.IBinder
import androidx.core.content.ContextCompat

/**
 * Foreground service held for a call, so the call keeps running when the user
 * leaves the app.
 *
 * It promotes to a MICROPHONE (+ CAMERA for a video call) foreground service. The
 * CAMERA service type is only requested once that permission has actually been
 * granted.
 */
class CallService : Service() {

    companion object {
        private const val NOTIF_ID = 7302

        /** Begin holding the call. Safe to call repeatedly. */
        fun start(context: Context) {
            runCatching {
                // Failures such as a background start being refused are swallowed. A successful
                // start must reach startForeground promptly.
                ContextCompat.startForegroundService(context, Intent(context, CallService::class.java))
            }
        }

        /** Re-post the foreground notification with the current call state. */
        fun refresh(context: Context) {
            // Each start runs onStartCommand again. That rebuilds the notification from
            // CallManager state and re-posts it under the same id.
            start(context)
        }

        /** End the foreground service. Safe to call when not running. */
        fun stop(context: Context) {
            runCatching { context.stopService(Intent(context, CallService::class.java)) }
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val peer = CallManager.peer.value
        val video = CallManager.video.value
        val notification = CallNotifications.ongoing(
            this, peer?.name ?: "", video, CallManager.peerAvatar, CallManager.connectedAt.longValue,
        )
        // startForeground can throw if the service isn't allowed to promote itself.
        // Stop ourselves rather than crash the process.
        try {
            // The three-argument startForeground exists only from API 29.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // CAMERA is included for video on Android 11+ once the permission is granted.
                val type = if (video && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && hasCamera()) {
                    ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE or ServiceInfo.FOREGROUND_SERVICE_TYPE_CAMERA
                } else {
                    ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE
                }
                startForeground(NOTIF_ID, notification, type)
            } else {
                startForeground(NOTIF_ID, notification)
            }
        } catch (_: Exception) {
            stopSelf()
        }
        // If the call already ended between start() and now, don't linger.
        if (CallManager.phase.value == CallManager.Phase.IDLE) stopSelf()
        // The service is not recreated after the process is killed; the next start call brings it
        // back.
        return START_NOT_STICKY
    }

    private fun hasCamera(): Boolean =
        ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA) ==
            android.content.pm.PackageManager.PERMISSION_GRANTED

    override fun onTaskRemoved(rootIntent: Intent?) {
        super.onTaskRemoved(rootIntent)
    }

    override fun onBind(intent: Intent?): IBinder? = null
}
