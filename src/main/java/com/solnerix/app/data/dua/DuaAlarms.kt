/*
 * Works out the next firing time of each enabled dua reminder from the stored settings and
 * registers one broadcast alarm per type through the shared prayer-alarm helper. When an alarm
 * fires, DuaAlarmReceiver reads the type back from the intent extra, posts the matching
 * notification through show, and then calls reschedule again. reschedule cancels all types before
 * setting new ones, so a reminder that was turned off loses its alarm. Alarms use request codes
 * 7300 plus the type's ordinal, and notifications use 7400 plus the ordinal.
 */
package com.solnerix.app.data.dua

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationChannelCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.solnerix.app.R
import com.solnerix.app.data.salah.PrayerAlarms
import com.solnerix.app.util.RichNotifications
import java.util.Calendar

/** Dua reminders from [DuaReminderSettings]: one pending alarm per [Type], as the prayer alarms do. */
object DuaAlarms {
    enum class Type { DUA_OF_DAY, MORNING, AFTERNOON, EVENING, NIGHT, STREAK, GOAL, FRIDAY, REMINDER }

    private const val CHANNEL = "dua_reminders"

    /** The next time each enabled reminder fires after [now]. */
    fun nextAlarms(r: DuaReminderSettings, now: Long = System.currentTimeMillis()): Map<Type, Long> {
        // Takes a clock time as minutes after midnight, so 510 means 08:30; Friday-only reminders
        // pass friday = true.
        fun next(minuteOfDay: Int, friday: Boolean = false): Long {
            val c = Calendar.getInstance().apply {
                timeInMillis = now
                set(Calendar.HOUR_OF_DAY, minuteOfDay / 60); set(Calendar.MINUTE, minuteOfDay % 60)
                set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
            }
            // Steps forward a day while the time is not after now, or while it is not a Friday
            // when one is required. At exactly 08:30 the reminder moves to tomorrow. With friday =
            // true on a Wednesday at 09:00 and a 10:00 target, it steps to Thursday and then to
            // Friday 10:00.
            while (c.timeInMillis <= now || (friday && c.get(Calendar.DAY_OF_WEEK) != Calendar.FRIDAY)) c.add(Calendar.DAY_OF_YEAR, 1)
            return c.timeInMillis
        }
        return buildMap {
            // The dua of the day, streak, goal and Friday reminders use fixed times: 08:00, 20:30,
            // 21:30 and Friday 10:00. Only the four time-of-day reminders read their time from the
            // settings.
            if (r.duaOfDay) put(Type.DUA_OF_DAY, next(8 * 60))
            if (r.morning) put(Type.MORNING, next(r.morningAt))
            if (r.afternoon) put(Type.AFTERNOON, next(r.afternoonAt))
            if (r.evening) put(Type.EVENING, next(r.eveningAt))
            if (r.night) put(Type.NIGHT, next(r.nightAt))
            if (r.streakReminder) put(Type.STREAK, next(20 * 60 + 30))
            if (r.goalReminder) put(Type.GOAL, next(21 * 60 + 30))
            if (r.fridayReminder) put(Type.FRIDAY, next(10 * 60, friday = true))
        }
    }

    fun reschedule(context: Context, store: DuaStore) {
        val am = context.getSystemService(AlarmManager::class.java) ?: return
        // Cancelling every type first removes alarms of reminders that are now off. pending builds
        // the same target and request code, so each cancel matches the alarm set earlier.
        Type.entries.forEach { am.cancel(pending(context, it)) }
        nextAlarms(store.reminders).forEach { (type, at) -> PrayerAlarms.setAllowed(am, at, pending(context, type)) }
    }

    /**
     * Extras don't take part in PendingIntent matching, so the per-type request code keeps the
     * alarms apart. FLAG_UPDATE_CURRENT rewrites the type extra.
     */
    private fun pending(context: Context, type: Type): PendingIntent =
        PendingIntent.getBroadcast(
            context, 7300 + type.ordinal,
            Intent(context, DuaAlarmReceiver::class.java).putExtra("type", type.name),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
        )

    /** Posts the reminder, which opens the dua screen; the streak reminder stays quiet once a dua is read today, the goal reminder once today's goal is met. */
    fun show(context: Context, store: DuaStore, type: Type) {
        // With a daily goal of 3 and 3 read, the goal reminder stays silent. A goal of 0 always
        // counts as met.
        val goalMet = store.readCount() >= store.dailyGoal
        if ((type == Type.STREAK && store.readCount() > 0) || (type == Type.GOAL && goalMet)) return
        val dua = store.duaOfDay()
        val (title, text) = when (type) {
            // REMINDER is never scheduled by nextAlarms but shares the dua-of-the-day text when
            // shown.
            Type.DUA_OF_DAY, Type.REMINDER -> "Dua of the day: ${dua.title}" to dua.english
            Type.MORNING -> "Morning adhkar" to "Start your day with the morning duas."
            Type.AFTERNOON -> "Afternoon dua" to "Take a minute for a dua."
            Type.EVENING -> "Evening adhkar" to "Time for the evening duas."
            Type.NIGHT -> "Before sleep" to "Read the duas before sleeping."
            Type.STREAK -> "Keep your streak" to "Read one dua today to keep your ${store.currentStreak()}-day streak."
            Type.GOAL -> "Daily goal" to "${store.readCount()} of ${store.dailyGoal} duas read today."
            Type.FRIDAY -> "Jumu'ah" to "Friday is a day of dua: send salawat and ask Allah."
        }
        val manager = NotificationManagerCompat.from(context)
        // Creating the channel each time makes sure it exists before notify; repeating it for an
        // existing id leaves the user's channel settings alone.
        manager.createNotificationChannel(
            NotificationChannelCompat.Builder(CHANNEL, NotificationManagerCompat.IMPORTANCE_DEFAULT).setName("Dua reminders").build()
        )
        // A fixed id per type means a new reminder replaces the previous one of the same type; the
        // id also serves as the content intent's request code.
        manager.notify(
            7400 + type.ordinal,
            NotificationCompat.Builder(context, CHANNEL).setSmallIcon(R.drawable.ic_stat_notify)
                .setContentTitle(title).setContentText(text).setAutoCancel(true)
                .setContentIntent(RichNotifications.route(context, 7400 + type.ordinal, "dua")).build(),
        )
    }
}

/** Receives the dua reminder alarms, shows the reminder and sets the next one. */
class DuaAlarmReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val store = DuaStore(context.applicationContext)
        // A missing or unknown type extra shows nothing, but the alarms are still rescheduled.
        DuaAlarms.Type.entries.firstOrNull { it.name == intent.getStringExtra("type") }
            ?.let { DuaAlarms.show(context, store, it) }
        // Runs after show; the fired time is now in the past, so each reminder moves to its next
        // occurrence.
        DuaAlarms.reschedule(context, store)
    }
}
