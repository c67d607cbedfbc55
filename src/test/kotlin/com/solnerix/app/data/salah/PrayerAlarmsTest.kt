package com.solnerix.app.data.salah

import android.app.AlarmManager
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PrayerAlarmsTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()

    @Test
    fun nextAlarmsFollowTheTimetableAndSkipPrayersAlreadyPrayed() {
        val store = SalahStore(context)
        store.settings = store.settings.copy(
            remindBeforeMinutes = 10, atPrayerTime = true, missedReminder = false,
            jumuahReminder = false, dailyReminder = false, fajrAlarm = false,
        )
        val now = Calendar.getInstance().apply { set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 30) }.timeInMillis
        val fajr = store.day(now, now).first { it.prayer == "Fajr" }

        val alarms = PrayerAlarms.nextAlarms(store, now).associateBy { it.type }
        assertEquals(setOf(PrayerAlarms.Type.BEFORE, PrayerAlarms.Type.AT_TIME), alarms.keys)
        assertEquals(fajr.start - 10 * 60_000L, alarms.getValue(PrayerAlarms.Type.BEFORE).at)
        assertEquals(fajr.start, alarms.getValue(PrayerAlarms.Type.AT_TIME).at)

        store.markPrayed("Fajr", now, now)
        val dhuhr = store.day(now, now).first { it.prayer == "Dhuhr" }
        val next = PrayerAlarms.nextAlarms(store, now).associateBy { it.type }
        assertEquals("Dhuhr", next.getValue(PrayerAlarms.Type.AT_TIME).prayer)
        assertEquals(dhuhr.start, next.getValue(PrayerAlarms.Type.AT_TIME).at)

        PrayerAlarms.reschedule(context, store)
        assertEquals(2, shadowOf(context.getSystemService(AlarmManager::class.java)).scheduledAlarms.size)
    }
}
