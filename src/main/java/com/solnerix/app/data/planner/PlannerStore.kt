/*
 * Builds a daily devotional checklist and weekly goal tallies by combining state from the Salah,
 * dua and tasbih stores with checkbox flags and user tasks kept in SharedPreferences. today()
 * assembles the ordered item list, and todayProgress() and progressSummary() derive counts and
 * text from it. weeklyGoals() walks the days from Monday up to now. Manual flags are keyed by the
 * DuaStore day key, so the same id starts unchecked each new day. Custom tasks live in one
 * delimited string that addTask and removeTask rewrite whole.
 */
package com.solnerix.app.data.planner

import android.content.Context
import android.content.SharedPreferences
import com.solnerix.app.data.dua.DuaStore
import com.solnerix.app.data.dua.allDuas
import com.solnerix.app.data.salah.SalahStore
import com.solnerix.app.data.tasbih.TasbihStore
import com.solnerix.app.util.AccountScope
import com.solnerix.app.util.PrayerTimes
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.Calendar
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class PlannerStore @Inject constructor(
    @ApplicationContext private val scopeContext: Context,
    private val salah: SalahStore,
    private val dua: DuaStore,
    private val tasbih: TasbihStore
) {
    /**
     * Resolved through AccountScope on every access instead of being cached, so each read and
     * write goes to whatever preferences AccountScope returns at that moment.
     */
    private val prefs: SharedPreferences get() = AccountScope.prefs(scopeContext, "solnerix_planner")

    /**
     * Per-day key such as done_<day>_quran, so a manual check applies only to the day it was set.
     */
    private fun manualKey(day: String, id: String) = "done_${day}_$id"

    /**
     * Records are split on the record separator, and each id/title pair is split on the first unit
     * separator; an empty store yields one blank entry, which the filter drops, giving an empty
     * list.
     */
    fun customTasks(): List<Pair<String, String>> =
        (prefs.getString("custom", "") ?: "").split("\u001e")
            .filter { it.contains("\u001f") }
            .map { it.substringBefore("\u001f") to it.substringAfter("\u001f") }

    fun addTask(title: String) {
        // New ids are "t" plus the current epoch millis, and the title is trimmed; the list is
        // then written back in the same separator format that customTasks() parses.
        val list = customTasks() + ("t" + System.currentTimeMillis() to title.trim())
        prefs.edit().putString("custom", list.joinToString("\u001e") { "${it.first}\u001f${it.second}" }).apply()
    }

    fun removeTask(id: String) {
        // Removing an unknown id leaves the list unchanged but still rewrites the stored string.
        val list = customTasks().filterNot { it.first == id }
        prefs.edit().putString("custom", list.joinToString("\u001e") { "${it.first}\u001f${it.second}" }).apply()
    }

    /**
     * today() and weeklyGoals() read these flags only for the quran, charity and learn ids and
     * custom task ids; the other rows are recomputed from other stores.
     */
    fun setManual(id: String, done: Boolean, millis: Long = System.currentTimeMillis()) {
        prefs.edit().putBoolean(manualKey(dua.dayKey(millis), id), done).apply()
    }

    private fun manual(id: String, millis: Long): Boolean = prefs.getBoolean(manualKey(dua.dayKey(millis), id), false)

    /**
     * Stored as Gson JSON; a missing or unparsable value falls back to a default PlannerAlerts.
     * Every read replaces micro with one CHECK habit per custom task title, so any saved micro
     * list is discarded.
     */
    var alerts: PlannerAlerts
        get() = (prefs.getString("alerts", null)?.let { runCatching { com.google.gson.Gson().fromJson(it, PlannerAlerts::class.java) }.getOrNull() } ?: PlannerAlerts())
            .copy(micro = customTasks().map { MicroHabit(it.second, MicroKind.CHECK) })
        set(v) { prefs.edit().putString("alerts", com.google.gson.Gson().toJson(v)).apply() }

    fun getDhikrTarget(): Int = prefs.getInt("dhikr_target", 100)
    fun setDhikrTarget(v: Int) { prefs.edit().putInt("dhikr_target", v).apply() }
    fun getQuranMinutes(): Int = prefs.getInt("quran_min", 10)
    fun setQuranMinutes(v: Int) { prefs.edit().putInt("quran_min", v).apply() }

    /** Today's plan, offline. Fixed rhythm: prayers + dhikr anchors + habits + custom. */
    fun today(millis: Long = System.currentTimeMillis()): List<PlanItem> {
        val prayedSet = salah.completedOn(millis)
        // Morning and evening completion both use this same list, and each dua must reach its
        // repeat count in that session; an empty list makes all() true.
        val am = allDuas.filter { it.categories.contains("morning_evening") }
        // Adhkar counts and the tasbih total are only consulted for the current day; for any other
        // day those rows report not done and a dhikr count of 0.
        val isToday = dua.dayKey(millis) == dua.dayKey()
        val amDone = isToday && am.all { dua.adhkarCount("morning", it.id) >= it.repeat }
        val pmDone = isToday && am.all { dua.adhkarCount("evening", it.id) >= it.repeat }
        val reads = dua.readCount(dua.dayKey(millis))
        val dhikr = if (isToday) tasbih.todayTotal() else 0

        val items = mutableListOf<PlanItem>()
        // Prayer rows are automatic: done comes from SalahStore, and the detail text points there.
        fun prayer(n: String) = PlanItem("p_$n", n, "🕌", "Salah", prayedSet.contains(n), true,
            if (prayedSet.contains(n)) "Marked in Salah tracker" else "Tap to open Salah")
        // Rows are appended in a fixed order, with prayers interleaved with the anchors and
        // charity, learning and custom tasks last; with no custom tasks this gives 12 items.
        items += prayer("Fajr")
        items += PlanItem("quran", "Qur'an ${getQuranMinutes()} min", "📖", "Qur'an",
            manual("quran", millis), false)
        items += PlanItem("morning", "Morning adhkar", "🌅", "Dhikr", amDone, true,
            if (amDone) "All done" else "Open Morning adhkar")
        items += prayer("Dhuhr")
        // Done once the day's read count reaches the daily goal, so 3 reads against a goal of 5 is
        // not done.
        items += PlanItem("dua", "Dua goal (${dua.dailyGoal})", "🤲", "Dua", reads >= dua.dailyGoal, true,
            "$reads of ${dua.dailyGoal} read")
        items += prayer("Asr")
        items += PlanItem("dhikr", "Dhikr ${getDhikrTarget()}", "📿", "Dhikr", dhikr >= getDhikrTarget(), true,
            "$dhikr counted today")
        items += prayer("Maghrib")
        items += PlanItem("evening", "Evening adhkar", "🌙", "Dhikr", pmDone, true,
            if (pmDone) "All done" else "Open Evening adhkar")
        items += prayer("Isha")
        items += PlanItem("charity", "Charity / good deed", "💝", "Charity", manual("charity", millis), false)
        items += PlanItem("learn", "Learn something about Islam", "🎓", "Learning", manual("learn", millis), false)
        // Each custom task's stored id serves as both the row id and its manual flag key.
        items += customTasks().map { PlanItem(it.first, it.second, "✨", "My tasks", manual(it.first, millis), false, custom = true) }
        return items
    }

    /**
     * Returns (done, total), so 5 checked out of 12 fixed plus 2 custom items gives (5, 14).
     */
    fun todayProgress(): Pair<Int, Int> = today().let { it.count { p -> p.done } to it.size }

    fun weeklyGoals(): List<WeeklyGoal> {
        // Moves to Monday of the current Monday-first week and keeps the current time of day; if
        // that lands after now, it steps back a week.
        val cal = Calendar.getInstance().apply {
            firstDayOfWeek = Calendar.MONDAY
            set(Calendar.DAY_OF_WEEK, Calendar.MONDAY)
        }
        val nowMs = System.currentTimeMillis()
        if (cal.timeInMillis > nowMs) cal.add(Calendar.DAY_OF_YEAR, -7)
        var salahCount = 0; var quranDays = 0; var duaDays = 0; var charityDays = 0; var learnDays = 0
        var days = 0
        // Visits each day from Monday through today, at most seven, so on a Wednesday days ends at
        // 3.
        while (cal.timeInMillis <= nowMs && days < 7) {
            val ms = cal.timeInMillis
            salahCount += salah.doneCount(ms)
            if (manual("quran", ms)) quranDays++
            if (dua.readCount(dua.dayKey(ms)) >= dua.dailyGoal) duaDays++
            if (manual("charity", ms)) charityDays++
            if (manual("learn", ms)) learnDays++
            days++
            cal.add(Calendar.DAY_OF_YEAR, 1)
        }
        // Counted only when today's dhikr meets the target; the streak is clamped to between 1 and
        // days, so a streak of 10 on a Wednesday gives 3.
        val dhikrStreak = if (tasbih.todayTotal() >= getDhikrTarget()) (tasbih.streak() - 1).coerceIn(0, days - 1) + 1 else 0
        // The targets are 35 prayers (5 a day for 7 days), then 7, 7, 7, 3 and 5 days for the
        // remaining goals.
        return listOf(
            WeeklyGoal("salah", "Prayers this week", "🕌", 35, salahCount),
            WeeklyGoal("quran", "Qur'an days", "📖", 7, quranDays),
            WeeklyGoal("dua", "Dua goal days", "🤲", 7, duaDays),
            WeeklyGoal("dhikr", "Dhikr streak days", "📿", 7, dhikrStreak),
            WeeklyGoal("charity", "Charity days", "💝", 3, charityDays),
            WeeklyGoal("learn", "Learning days", "🎓", 5, learnDays)
        )
    }

    /** Plain-text summary of today's and the last 7 days' progress. */
    fun progressSummary(): String {
        val now = System.currentTimeMillis()
        val cal = Calendar.getInstance()
        // Steps back from now in fixed 24-hour intervals, giving seven samples that include today.
        val prayerLine = (0..6).map { salah.doneCount(now - it * 86_400_000L) }
        val (done, total) = todayProgress()
        val prayed = salah.completedOn(now)
        // Matches prayers by comparing the status enum's name with the string MISSED.
        val missed = salah.day(now).filter { it.status.name == "MISSED" }.map { it.prayer }
        return buildString {
            // Uses the default comma separator, or "none yet" when no prayer is marked.
            appendLine("Today: prayed ${prayed.size}/5 (${prayed.joinToString().ifBlank { "none yet" }})" +
                if (missed.isNotEmpty())
                    "; missed: ${missed.joinToString()}" else "")
            appendLine("Prayers in the last 7 days: ${prayerLine.sum()}/35; Salah streak ${salah.currentStreak()} days (best ${salah.bestStreak()})")
            appendLine("Duas read today: ${dua.readCount()}/${dua.dailyGoal}; dua streak ${dua.currentStreak()} days")
            appendLine("Dhikr counted today: ${tasbih.todayTotal()}; dhikr streak ${tasbih.streak()} days")
            appendLine("Planner today: $done of $total items done")
            // The hour is unpadded and the minute is zero-padded, as in 9:05; the next prayer
            // comes from the Salah store's saved location.
            val h = cal.get(Calendar.HOUR_OF_DAY)
            append("Local time: $h:${"%02d".format(cal.get(Calendar.MINUTE))}; next prayer ${PrayerTimes.next(salah.location.latitude, salah.location.longitude).name}")
        }
    }
}
