package com.solnerix.app.data.salah

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationChannelCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.solnerix.app.R
import com.solnerix.app.util.RichNotifications
import java.util.Calendar

/**
 * Prayer reminders: one pending alarm per [Type] at its next due time, delivered to
 * [PrayerAlarmReceiver], which shows it and calls [reschedule] for the following one.
 */
object PrayerAlarms {
    enum class Type { BEFORE, AT_TIME, FAJR_ALARM, MISSED, JUMUAH, DAILY }

    /** One due reminder: [day] is the prayer's day, [at] when it fires. */
    data class Alarm(val type: Type, val prayer: String, val day: Long, val at: Long)

    private const val ACTION = "com.solnerix.app.PRAYER_ALARM"
    private const val CHANNEL = "prayer_alarms"

    /** The earliest alarm of each type that [store]'s settings turn on, all after [now]. */
    fun nextAlarms(store: SalahStore, now: Long = System.currentTimeMillis()): List<Alarm> {
        val s = store.settings
        val due = mutableListOf<Alarm>()
        for (offset in 0..1) {
            val dayMillis = now + offset * 86_400_000L
            val friday = Calendar.getInstance().apply { timeInMillis = dayMillis }.get(Calendar.DAY_OF_WEEK) == Calendar.FRIDAY
            for (e in store.day(dayMillis, now)) {
                if (e.prayer !in s.enabledPrayers || e.status.isDone()) continue
                if (s.remindBeforeMinutes > 0) due += Alarm(Type.BEFORE, e.prayer, dayMillis, e.start - s.remindBeforeMinutes * 60_000L)
                if (s.atPrayerTime) due += Alarm(Type.AT_TIME, e.prayer, dayMillis, e.start)
                if (s.fajrAlarm && e.prayer == "Fajr") due += Alarm(Type.FAJR_ALARM, e.prayer, dayMillis, e.start)
                if (s.missedReminder) due += Alarm(Type.MISSED, e.prayer, dayMillis, e.end - 30 * 60_000L)
                if (s.jumuahReminder && friday && e.prayer == "Dhuhr") due += Alarm(Type.JUMUAH, e.prayer, dayMillis, e.start - 60 * 60_000L)
            }
            if (s.dailyReminder) {
                val at = Calendar.getInstance().apply {
                    timeInMillis = dayMillis
                    set(Calendar.HOUR_OF_DAY, s.dailyReminderAt / 60); set(Calendar.MINUTE, s.dailyReminderAt % 60)
                    set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
                }.timeInMillis
                due += Alarm(Type.DAILY, "", dayMillis, at)
            }
        }
        return due.filter { it.at > now }.groupBy { it.type }.map { (_, list) -> list.minBy { it.at } }
    }

    /** Cancels every prayer alarm and sets the next one of each type, exact where allowed. Called at app start and after each alarm. */
    fun reschedule(context: Context, store: SalahStore) {
        val am = context.getSystemService(AlarmManager::class.java) ?: return
        Type.entries.forEach { am.cancel(pending(context, it, "", 0L)) }
        nextAlarms(store).forEach { a -> setAllowed(am, a.at, pending(context, a.type, a.prayer, a.day)) }
    }

    /** Sets a wake-up alarm, exact where the user allows exact alarms. The dua reminders use it too. */
    internal fun setAllowed(am: AlarmManager, at: Long, pending: PendingIntent) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S || am.canScheduleExactAlarms()) am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, at, pending)
        else am.set(AlarmManager.RTC_WAKEUP, at, pending)
    }

    private fun pending(context: Context, type: Type, prayer: String, day: Long): PendingIntent {
        val intent = Intent(context, PrayerAlarmReceiver::class.java).setAction(ACTION)
            .putExtra("type", type.name).putExtra("prayer", prayer).putExtra("day", day)
        return PendingIntent.getBroadcast(context, 7100 + type.ordinal, intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
    }

    /** Posts the reminder, which opens the salah screen; reminders of a started prayer carry a "Mark prayed" action. */
    fun show(context: Context, store: SalahStore, type: Type, prayer: String, day: Long) {
        val settings = store.settings
        val text = when (type) {
            Type.BEFORE -> "$prayer starts in ${settings.remindBeforeMinutes} minutes"
            Type.AT_TIME, Type.FAJR_ALARM -> "It's time for $prayer"
            Type.MISSED -> "$prayer time is ending soon. Have you prayed?"
            Type.JUMUAH -> "Jumu'ah today: get ready for the Friday prayer"
            Type.DAILY -> dailyReminders[(day / 86_400_000L % dailyReminders.size).toInt()].text
        }
        val manager = NotificationManagerCompat.from(context)
        manager.createNotificationChannel(
            NotificationChannelCompat.Builder(CHANNEL, NotificationManagerCompat.IMPORTANCE_HIGH)
                .setName("Prayer reminders").setVibrationEnabled(settings.vibrate).build()
        )
        val id = 7200 + type.ordinal
        val builder = NotificationCompat.Builder(context, CHANNEL)
            .setSmallIcon(R.drawable.ic_stat_notify)
            .setContentTitle(if (prayer.isBlank()) "Salah" else prayer)
            .setContentText(text)
            .setAutoCancel(true)
            .setContentIntent(RichNotifications.route(context, id, "salah"))
        if (prayer.isNotBlank() && (type == Type.AT_TIME || type == Type.FAJR_ALARM || type == Type.MISSED)) {
            val mark = Intent(context, PrayerAlarmReceiver::class.java).setAction("com.solnerix.app.MARK_PRAYED")
                .putExtra("prayer", prayer).putExtra("day", day).putExtra("notif_id", id)
            builder.addAction(0, "Mark prayed", PendingIntent.getBroadcast(context, id, mark,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE))
        }
        manager.notify(id, builder.build())
    }
}
