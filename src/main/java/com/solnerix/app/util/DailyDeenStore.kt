package com.solnerix.app.util

import android.content.Context
import com.solnerix.app.data.iman.ImanPoints
import com.solnerix.app.data.salah.SalahStore
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Home's daily deen card: today's prayers (kept by [SalahStore]), the salah streak, today's
 * tasbih count and the daily challenge, and their deen points.
 */
@Singleton
class DailyDeenStore @Inject constructor(
    @ApplicationContext context: Context,
    private val salahStore: SalahStore,
) {
    private val prefs = context.getSharedPreferences("solnerix_daily_deen", Context.MODE_PRIVATE)

    private fun today() = salahStore.dayKey(System.currentTimeMillis())

    val location: PrayerLocation get() = salahStore.location

    fun prayedToday(): Set<String> {
        val day = today()
        return PrayerTimes.prayerNames.filter { salahStore.record(day, it)?.first?.isDone() == true }.toSet()
    }

    /** Marks [prayer] done now or clears it; returns today's prayed set. */
    fun setPrayed(prayer: String, done: Boolean): Set<String> {
        if (done) salahStore.markPrayed(prayer) else salahStore.clearRecord(today(), prayer)
        return prayedToday()
    }

    /** Days in a row with all five prayers done, up to today (or yesterday while today is still open). */
    fun salahStreak(): Int {
        val dayMs = 86_400_000L
        var at = System.currentTimeMillis()
        if (salahStore.doneCount(at) < PrayerTimes.prayerNames.size) at -= dayMs
        var streak = 0
        while (streak < 3650 && salahStore.doneCount(at) >= PrayerTimes.prayerNames.size) {
            streak++
            at -= dayMs
        }
        return streak
    }

    fun tasbihToday(): Int = prefs.getInt("tasbih_${today()}", 0)

    fun setTasbih(count: Int) {
        prefs.edit().putInt("tasbih_${today()}", count).apply()
        syncIman()
    }

    fun challengeDoneToday(): Boolean = prefs.getBoolean("challenge_${today()}", false)

    fun setChallengeDone(done: Boolean) {
        prefs.edit().putBoolean("challenge_${today()}", done).apply()
        syncIman()
    }

    /** Brings the deen points of recent prayers, today's zikr and the challenge up to date. */
    fun syncIman() {
        salahStore.syncImanRecent()
        ImanPoints.set(ImanPoints.dayKey(), mapOf(
            "zikr" to if (tasbihToday() >= ImanPoints.ZIKR_TARGET) ImanPoints.ZIKR else 0,
            "challenge" to if (challengeDoneToday()) ImanPoints.CHALLENGE else 0,
        ))
    }
}
