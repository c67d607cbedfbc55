/*
 * Handles two broadcast actions: a prayer alarm shows a notification through PrayerAlarms, and a
 * mark-prayed action records the prayer in SalahStore and cancels its notification. Alarms are
 * then rescheduled for every action, including unrecognised ones, unless a mark-prayed intent
 * carries no prayer.
 */
package com.solnerix.app.data.salah

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import androidx.core.app.NotificationManagerCompat

class PrayerAlarmReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val ctx = context.applicationContext
        val store = SalahStore(ctx)

        when (intent.action) {
            "com.solnerix.app.PRAYER_ALARM" -> {
                // A missing or unmatched type name yields null, so no notification is shown.
                val type = PrayerAlarms.Type.entries.firstOrNull {
                    it.name == intent.getStringExtra("type")
                }
                if (type != null) {
                    PrayerAlarms.show(
                        context,
                        store,
                        type,
                        intent.getStringExtra("prayer") ?: "",
                        intent.getLongExtra("day", System.currentTimeMillis()),
                    )
                }
            }

            "com.solnerix.app.MARK_PRAYED" -> {
                // Returning here skips the reschedule at the end.
                val prayer = intent.getStringExtra("prayer") ?: return
                // Without a day extra, the current time is used.
                store.markPrayed(prayer, intent.getLongExtra("day", System.currentTimeMillis()))
                // A missing id falls back to 0.
                NotificationManagerCompat.from(context).cancel(
                    intent.getIntExtra("notif_id", 0),
                )
            }
        }

        // Refresh the scheduled alarms after handling the broadcast
        PrayerAlarms.reschedule(context, store)
    }
}
