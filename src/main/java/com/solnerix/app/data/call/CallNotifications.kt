package com.solnerix.app.data.call

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.app.Person
import androidx.core.graphics.drawable.IconCompat
import com.solnerix.app.R
import com.solnerix.app.i18n.Lang
import com.solnerix.app.presentation.call.CallActivity
import com.solnerix.app.util.RichNotifications
import com.solnerix.app.util.Tones

/**
 * Call notifications: a ringing incoming-call notification whose full-screen intent
 * opens the in-app call UI, and the silent "call in progress" notification used by
 * the foreground [CallService].
 */
object CallNotifications {
    /**
     * Not read in this file; the incoming channel id comes from Tones.channel(context,
     * Tones.Kind.RING).
     */
    const val INCOMING_CHANNEL = "calls_incoming_v1"   // heads-up + ringtone
    const val ONGOING_CHANNEL = "calls_ongoing_v1"      // muted "in progress"

    /**
     * INCOMING_ID differs from ONGOING_ID, so the ring and the in-progress notification are
     * separate entries. cancelIncoming never removes the foreground one.
     */
    const val INCOMING_ID = 7301
    /**
     * CallService posts its foreground notification under its own NOTIF_ID, also 7302, so both
     * refer to the same notification.
     */
    const val ONGOING_ID = 7302

    private const val ACTION_SHOW = "com.solnerix.app.call.SHOW"

    /** Create the call channels if they don't exist yet. */
    fun ensureChannels(context: Context) {
        val mgr = context.getSystemService(NotificationManager::class.java) ?: return

        // High-importance incoming channel, with the ringtone.
        val ringId = Tones.channel(context, Tones.Kind.RING)
        // The app cannot change an existing channel's sound or vibration, so new values only take
        // effect under a new channel id.
        if (mgr.getNotificationChannel(ringId) == null) {
            val ch = NotificationChannel(ringId, Lang.tr("Incoming calls"), NotificationManager.IMPORTANCE_HIGH).apply {
                description = Lang.tr("Rings when someone calls you on SolneRix")
                setSound(Tones.uri(context, Tones.Kind.RING), Tones.attributes(Tones.Kind.RING))
                enableVibration(true)
                // The pattern starts at once, then alternates on and off: 900 ms on, 700 off, 900
                // on, 700 off, 3200 ms in all.
                vibrationPattern = longArrayOf(0, 900, 700, 900, 700)
                lockscreenVisibility = NotificationCompat.VISIBILITY_PUBLIC
            }
            mgr.createNotificationChannel(ch)
        }

        // Low-importance ongoing channel (silent, no heads-up).
        if (mgr.getNotificationChannel(ONGOING_CHANNEL) == null) {
            val ch = NotificationChannel(ONGOING_CHANNEL, Lang.tr("Ongoing calls"), NotificationManager.IMPORTANCE_LOW).apply {
                description = Lang.tr("Shows a call in progress")
                // Null sound and attributes make the channel silent.
                setSound(null, null)
                enableVibration(false)
            }
            mgr.createNotificationChannel(ch)
        }
    }

    /** Launch the call Activity with the given action. */
    fun openCall(
        context: Context,
        action: String = ACTION_SHOW,
        callId: String = "",
    ): PendingIntent {
        val intent = Intent(context, CallActivity::class.java).apply {
            this.action = action
            putExtra("callId", callId)
            // NEW_TASK lets this start from a non-Activity context. SINGLE_TOP reuses a
            // CallActivity already on top.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
        }
        // Extras are not part of PendingIntent matching, so each action maps to one PendingIntent.
        // FLAG_UPDATE_CURRENT overwrites its callId with the latest one.
        return PendingIntent.getActivity(context, action.hashCode(), intent, flags())
    }

    /** A background broadcast PendingIntent (decline the ring, or hang up). */
    private fun broadcast(context: Context, action: String, callId: String): PendingIntent {
        val intent = Intent(context, CallActionReceiver::class.java).apply {
            this.action = action
            putExtra("callId", callId)
        }
        return PendingIntent.getBroadcast(context, action.hashCode(), intent, flags())
    }

    /**
     * Recent Android versions require an explicit mutability flag on every PendingIntent.
     */
    private fun flags(): Int = PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT

    /** A [Person] for CallStyle. */
    private fun person(name: String, avatar: Bitmap?): Person {
        // A blank name becomes "SolneRix", so CallStyle always gets a non-empty person name.
        val b = Person.Builder().setName(name.ifBlank { "SolneRix" }).setImportant(true)
        if (avatar != null) b.setIcon(IconCompat.createWithBitmap(avatar))
        return b.build()
    }

    /** "Incoming call" — heads-up + answer/decline fullscreen UI + ringtone. */
    fun showIncoming(context: Context, callId: String, name: String, video: Boolean, avatar: Bitmap?) {
        if (!RichNotifications.canPost(context)) return
        ensureChannels(context)
        val peer = person(name, avatar)
        val answer = openCall(context, "com.solnerix.app.call.ANSWER", callId)
        // Decline is a broadcast, so declining does not bring the app to the foreground.
        val decline = broadcast(context, "com.solnerix.app.call.DECLINE", callId)
        val subtitle = Lang.tr(if (video) "Incoming video call" else "Incoming voice call")

        // The ring is removed after 50_000 ms (50 s) if nobody answers or cancels it.
        val builder = NotificationCompat.Builder(context, Tones.channel(context, Tones.Kind.RING))
            .setSmallIcon(R.drawable.ic_stat_notify)
            .setColor(0xFF1B8A55.toInt())
            .setContentTitle(name)
            .setContentText(subtitle)
            .setCategory(NotificationCompat.CATEGORY_CALL)
            .setPriority(NotificationCompat.PRIORITY_MAX)
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .setOngoing(true).setAutoCancel(false)
            .setTimeoutAfter(50_000)
            // Opens the call UI over the lock screen if the system lets us launch it
            // directly; otherwise the user answers via the CallStyle buttons below.
            .setFullScreenIntent(openCall(context, ACTION_SHOW, callId), true)
            .setContentIntent(openCall(context, ACTION_SHOW, callId))
            .setStyle(NotificationCompat.CallStyle.forIncomingCall(peer, decline, answer).setIsVideo(video))
        if (avatar != null) builder.setLargeIcon(avatar)

        val notification = builder.build()
        // FLAG_INSISTENT repeats the sound until the notification is cancelled or times out.
        notification.flags = notification.flags or NotificationCompat.FLAG_INSISTENT   // loop the ring

        try {
            NotificationManagerCompat.from(context).notify(INCOMING_ID, notification)
        } catch (_: SecurityException) {
            // Not allowed to post notifications — nothing more to do.
        } catch (_: IllegalArgumentException) {
            // Never lose the ring — retry with a minimal, vanilla notification
            // (no CallStyle / insistent flag).
            runCatching {
                // This notification has no ongoing flag and no timeout. It stays until the user
                // dismisses it or cancelIncoming runs. Any failure here is swallowed.
                val minimal = NotificationCompat.Builder(context, Tones.channel(context, Tones.Kind.RING))
                    .setSmallIcon(R.drawable.ic_stat_notify)
                    .setContentTitle(name)
                    .setContentText(subtitle)
                    .setCategory(NotificationCompat.CATEGORY_CALL)
                    .setPriority(NotificationCompat.PRIORITY_MAX)
                    .setFullScreenIntent(openCall(context, ACTION_SHOW, callId), true)
                    .setContentIntent(openCall(context, ACTION_SHOW, callId))
                    .build()
                NotificationManagerCompat.from(context).notify(INCOMING_ID, minimal)
            }
        }
    }

    fun cancelIncoming(context: Context) {
        NotificationManagerCompat.from(context).cancel(INCOMING_ID)
    }

    /** Silent "call in progress" notification shown by the foreground [CallService]. */
    fun ongoing(
        context: Context,
        name: String,
        video: Boolean,
        avatar: Bitmap?,
        connectedAt: Long,
    ): Notification {
        ensureChannels(context)
        // The hang-up action uses whatever CallManager.callId holds when this notification is
        // built.
        val hangUp = broadcast(context, "com.solnerix.app.call.HANG_UP", CallManager.callId)

        // setOnlyAlertOnce stops each refresh re-post from alerting again.
        val builder = NotificationCompat.Builder(context, ONGOING_CHANNEL)
            .setSmallIcon(R.drawable.ic_stat_notify)
            .setColor(0xFF1B8A55.toInt())
            .setContentTitle(name)
            .setContentText(Lang.tr(if (video) "Ongoing video call" else "Ongoing voice call"))
            .setCategory(NotificationCompat.CATEGORY_CALL)
            .setOngoing(true).setOnlyAlertOnce(true)
            .setContentIntent(openCall(context))
            .setStyle(NotificationCompat.CallStyle.forOngoingCall(person(name, avatar), hangUp).setIsVideo(video))
        // A connectedAt of zero or less means no timer is shown. Otherwise the chronometer counts
        // up from that epoch-millis time.
        if (connectedAt > 0L) {
            // Live-updating call timer in the status bar.
            builder.setUsesChronometer(true).setWhen(connectedAt).setShowWhen(true)
        }
        if (avatar != null) builder.setLargeIcon(avatar)
        return builder.build()
    }
}
