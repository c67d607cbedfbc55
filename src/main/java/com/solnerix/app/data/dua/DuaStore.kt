/*
 * Keeps per-account Dua reading state in SharedPreferences and provides a ranked text search over
 * the dua library. DuaStore keys daily data by the string from dayKey. It derives streaks and
 * per-day stats by stepping a Calendar over those keys. markRead writes the day's set, the day's
 * count, the totals and the per-id counters in one edit, then may raise the best streak and award
 * Iman points. The top-level functions lowercase text and strip Arabic marks and punctuation, then
 * rank duas by weighted substring hits.
 */
package com.solnerix.app.data.dua

import android.content.Context
import android.content.SharedPreferences
import com.solnerix.app.data.iman.ImanPoints
import com.solnerix.app.util.AccountScope
import dagger.hilt.android.qualifiers.ApplicationContext
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import javax.inject.Inject
import javax.inject.Singleton

/** Per-day read tracking for the Dua library, persisted in SharedPreferences. */
@Singleton
class DuaStore @Inject constructor(@ApplicationContext private val context: Context) {

    /**
     * A getter rather than a stored value, so every use calls AccountScope.prefs again and the
     * store keeps no SharedPreferences reference of its own.
     */
    private val prefs: SharedPreferences get() = AccountScope.prefs(context, "solnerix_dua")
    private val fmt = SimpleDateFormat("yyyyMMdd", Locale.US)

    /**
     * SimpleDateFormat is not thread-safe, so formatting locks on the shared instance. Keys use
     * the device's default time zone as eight digits: year, month, day.
     */
    fun dayKey(millis: Long = System.currentTimeMillis()): String =
        synchronized(fmt) { fmt.format(Date(millis)) }

    /** Deterministic dua of the day (rotates through the built-in library). */
    fun duaOfDay(millis: Long = System.currentTimeMillis()): Dua {
        // Adding the local UTC offset makes the day number change at local midnight rather than
        // UTC midnight. With 40 duas, day 19001 picks index 19001 % 40 = 1, and the next local day
        // picks index 2.
        val day = (millis + TimeZone.getDefault().getOffset(millis)) / 86_400_000L
        return allDuas[(day % allDuas.size).toInt()]
    }

    // ───── Favourites & recently opened ─────

    /** Favourite dua ids in the order they were saved (newest first). */
    fun favorites(): List<Pair<String, Long>> =
        (prefs.getStringSet("favs", emptySet()) ?: emptySet())
            .mapNotNull { s ->
                val p = s.split("|"); if (p.size == 2) p[0] to (p[1].toLongOrNull() ?: 0L) else null
            }
            .sortedByDescending { it.second }

    /**
     * Parses and sorts the whole stored set on every call.
     */
    fun isFavorite(id: String): Boolean = favorites().any { it.first == id }

    /** @return the new state (true = now favourited). */
    fun toggleFavorite(id: String): Boolean {
        // The stored entries are "id|savedMillis". They are copied into a new set because the set
        // returned by getStringSet must not be changed in place. The prefix includes the bar so
        // that one id cannot match a longer id that starts with it.
        val set = (prefs.getStringSet("favs", emptySet()) ?: emptySet()).toMutableSet()
        val now = set.firstOrNull { it.startsWith("$id|") }
        // The saved timestamp is the only source of the newest-first order in favorites(); entries
        // whose time does not parse get 0 and sort last.
        val added = if (now != null) { set.remove(now); false } else { set.add("$id|${System.currentTimeMillis()}"); true }
        prefs.edit().putStringSet("favs", set).apply()
        return added
    }

    /** Most recently opened dua ids, newest first. */
    fun recent(): List<Pair<String, Long>> =
        (prefs.getString("recent", "") ?: "").split(",").mapNotNull { s ->
            if (!s.contains("|")) null else { val p = s.split("|"); p[0] to (p[1].toLongOrNull() ?: return@mapNotNull null) }
        }

    /**
     * Moves the id to the front, keeping at most 30 entries. Opening the same dua twice leaves one
     * entry with the newer time.
     */
    fun markOpened(id: String) {
        val list = recent().filter { it.first != id }.toMutableList()
        list.add(0, id to System.currentTimeMillis())
        prefs.edit().putString("recent", list.take(30).joinToString(",") { "${it.first}|${it.second}" }).apply()
    }

    /** Forget one item from the recently-opened trail without touching its read stats or favourite. */
    fun removeRecent(id: String) {
        // The remaining entries keep their newest-first order.
        val remaining = recent().filterNot { it.first == id }
        prefs.edit().putString("recent", remaining.joinToString(",") { "${it.first}|${it.second}" }).apply()
    }

    // ───── Reading / counting ─────

    fun readOn(day: String = dayKey()): Set<String> =
        prefs.getStringSet("read_$day", emptySet())!!.toSet()

    /**
     * Counts every markRead call that day, repeats included, while read_<day> holds distinct ids.
     * Reading one dua twice gives a count of 2 and a set of size 1.
     */
    fun readCount(day: String = dayKey()): Int = prefs.getInt("count_$day", 0)

    fun markRead(id: String) {
        val day = dayKey()
        val set = readOn(day).toMutableSet().apply { add(id) }
        val unique = (prefs.getStringSet("unique", emptySet()) ?: emptySet()).toMutableSet().apply { add(id) }
        // A single edit, so the day's set, the day's count and the per-id counters are applied
        // together.
        prefs.edit().putStringSet("read_$day", set)
            .putInt("count_$day", readCount(day) + 1)
            .putInt("total_reads", prefs.getInt("total_reads", 0) + 1)
            .putStringSet("unique", unique)
            .putLong("last_read_$id", System.currentTimeMillis())
            .putInt("reads_$id", prefs.getInt("reads_$id", 0) + 1).apply()
        // apply() updates the in-memory prefs at once, so the streak already includes the count
        // just written.
        val streak = currentStreak()
        if (streak > prefs.getInt("best_streak", 0)) prefs.edit().putInt("best_streak", streak).apply()
        // Reading today's dua of the day earns Iman points.
        if (id == duaOfDay().id) ImanPoints.set(day, "dua", 1)
    }

    fun timesRead(id: String): Int = prefs.getInt("reads_$id", 0)

    fun totalReads(): Int = prefs.getInt("total_reads", 0)
    fun uniqueRead(): Set<String> = prefs.getStringSet("unique", emptySet())!!.toSet()

    /**
     * Defaults to 5, and the setter clamps to 1..500, so setting 0 stores 1.
     */
    var dailyGoal: Int
        get() = prefs.getInt("goal", 5)
        set(v) { prefs.edit().putInt("goal", v.coerceIn(1, 500)).apply() }

    /**
     * Counts consecutive days with a nonzero readCount, walking back from today. If today has no
     * reads yet, the walk starts at yesterday. Reads yesterday and the day before, but none today,
     * give 2.
     */
    fun currentStreak(): Int {
        var n = 0
        val cal = Calendar.getInstance()
        // Allow "yesterday as last entry" so the streak isn't broken until tomorrow.
        if (readCount(dayKey(cal.timeInMillis)) == 0) cal.add(Calendar.DAY_OF_YEAR, -1)
        // The 5000 cap bounds the backward walk.
        while (readCount(dayKey(cal.timeInMillis)) > 0 && n < 5000) {
            n++; cal.add(Calendar.DAY_OF_YEAR, -1)
        }
        return n
    }

    /**
     * Also takes currentStreak, in case it is above the stored best.
     */
    fun bestStreak(): Int = maxOf(prefs.getInt("best_streak", 0), currentStreak())

    /**
     * Returns days entries, oldest first and ending with today. days = 7 covers six days ago
     * through today.
     */
    fun lastDays(days: Int): List<DuaDayStat> {
        // Clamping keeps the capacity non-negative. With days ≤ 0 the repeat does nothing and the
        // list is empty.
        val out = ArrayList<DuaDayStat>(days.coerceAtLeast(0))
        val cal = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, -(days - 1)) }
        val today = dayKey()
        // Seven or fewer days get weekday labels; longer ranges get day-of-month numbers.
        val label = SimpleDateFormat(if (days <= 7) "EEE" else "d", Locale.ENGLISH)
        repeat(days) {
            val key = dayKey(cal.timeInMillis)
            out.add(DuaDayStat(label.format(cal.time), key, readCount(key), dailyGoal, key == today))
            cal.add(Calendar.DAY_OF_YEAR, 1)
        }
        return out
    }

    // ───── Dhikr tasbih-style counters ─────

    fun adhkarCount(session: String, id: String): Int =
        prefs.getInt("adh_${session}_${dayKey()}_$id", 0)

    /**
     * The key contains today's day key, so each counter starts again at 0 on a new day. Negative
     * values are stored as 0.
     */
    fun setAdhkarCount(session: String, id: String, count: Int) {
        prefs.edit().putInt("adh_${session}_${dayKey()}_$id", count.coerceAtLeast(0)).apply()
    }

    // ───── Display settings ─────

    var language: DuaLanguage
        get() = DuaLanguage.entries.firstOrNull { it.name == prefs.getString("lang", null) } ?: DuaLanguage.BOTH
        set(v) { prefs.edit().putString("lang", v.name).apply() }

    /**
     * Defaults to 26, and the setter clamps to 18..44.
     */
    var arabicSize: Int
        get() = prefs.getInt("ar_size", 26)
        set(v) { prefs.edit().putInt("ar_size", v.coerceIn(18, 44)).apply() }

    /**
     * Defaults to 15, and the setter clamps to 12..24.
     */
    var textSize: Int
        get() = prefs.getInt("tx_size", 15)
        set(v) { prefs.edit().putInt("tx_size", v.coerceIn(12, 24)).apply() }

    var showTransliteration: Boolean
        get() = prefs.getBoolean("show_tr", true)
        set(v) { prefs.edit().putBoolean("show_tr", v).apply() }

    var quranTranslation: String
        get() = prefs.getString("quran_tr", "") ?: ""
        set(v) { prefs.edit().putString("quran_tr", v).apply() }

    // ───── Reminder settings ─────

    var reminders: DuaReminderSettings
        get() = DuaReminderSettings(
            duaOfDay = prefs.getBoolean("r_dod", true),
            morning = prefs.getBoolean("r_m", true),
            morningAt = prefs.getInt("r_m_at", 7 * 60),
            afternoon = prefs.getBoolean("r_a", false),
            afternoonAt = prefs.getInt("r_a_at", 13 * 60),
            evening = prefs.getBoolean("r_e", true),
            eveningAt = prefs.getInt("r_e_at", 18 * 60),
            night = prefs.getBoolean("r_n", false),
            nightAt = prefs.getInt("r_n_at", 21 * 60),
            streakReminder = prefs.getBoolean("r_streak", true),
            goalReminder = prefs.getBoolean("r_goal", true),
            fridayReminder = prefs.getBoolean("r_fri", true),
        )
        set(v) {
            // All reminder fields are written in one edit, overwriting every stored value.
            prefs.edit()
                .putBoolean("r_dod", v.duaOfDay)
                .putBoolean("r_m", v.morning).putInt("r_m_at", v.morningAt)
                .putBoolean("r_a", v.afternoon).putInt("r_a_at", v.afternoonAt)
                .putBoolean("r_e", v.evening).putInt("r_e_at", v.eveningAt)
                .putBoolean("r_n", v.night).putInt("r_n_at", v.nightAt)
                .putBoolean("r_streak", v.streakReminder)
                .putBoolean("r_goal", v.goalReminder)
                .putBoolean("r_fri", v.fridayReminder)
                .apply()
        }
}

/**
 * Arabic combining marks and the tatweel character, removed so that vowelled and unvowelled text
 * compare equal.
 */
private val arabicMarks = Regex("[\\u0610-\\u061A\\u064B-\\u065F\\u0670\\u06D6-\\u06ED\\u0640]")

/**
 * Lowercases, deletes Arabic marks, turns punctuation and apostrophe-like characters into spaces,
 * then collapses runs of whitespace. "Al-Fatiha's" becomes "al fatiha s".
 */
fun normalizeForSearch(s: String): String {
    var v = s.lowercase()
    v = v.replace(arabicMarks, "")
    v = v.replace(Regex("[\\p{Punct}\u2019\u2018'`\u02bf\u02be]"), " ")
    return v.replace(Regex("\\s+"), " ").trim()
}

fun searchDuas(query: String, pool: List<Dua> = allDuas): List<Dua> {
    val norm = normalizeForSearch(query)
    // An empty or punctuation-only query returns the pool unchanged, in its original order.
    if (norm.isBlank()) return pool
    val terms = norm.split(" ").filter { it.isNotBlank() }

    data class Scored(val dua: Dua, val score: Int)

    val scored = pool.mapNotNull { dua ->
        val cats = dua.categories.mapNotNull { categoryById(it) }
        val title = normalizeForSearch("${dua.title} ${dua.titleBn}")
        val tag = normalizeForSearch(
            dua.tags.joinToString(" ") + " " + cats.joinToString(" ") { "${it.name} ${it.nameBn}" }
        )
        val body = normalizeForSearch(
            listOf(
                dua.arabic,
                dua.transliteration,
                dua.bengali,
                dua.english,
                dua.reference,
                dua.context,
            ).joinToString(" ")
        )

        /**
         * The whole query earns 50, 40 or 20 for a hit in title, tags or body, and each term earns
         * 10, 8 or 3 more. "morning dua" found whole only in the title scores 50 + 10 + 10 = 70,
         * plus any tag or body term hits.
         */
        var score = 0
        if (title.contains(norm)) score += 50
        if (tag.contains(norm)) score += 40
        if (body.contains(norm)) score += 20
        for (t in terms) {
            if (title.contains(t)) score += 10
            if (tag.contains(t)) score += 8
            if (body.contains(t)) score += 3
        }

        // Multi-word queries missing a term only survive with a strong title/tag match
        val combined = "$title $tag $body"
        /**
         * A query of one term can never be missing a term.
         */
        val missingTerm = terms.size > 1 && terms.any { !combined.contains(it) }
        /**
         * With two terms where one appears nowhere and the other only in the body, the score is 3,
         * so the dua is dropped.
         */
        if (missingTerm && score < 40) null else Scored(dua, score)
    }

    // sortedByDescending is stable, so duas with equal scores keep their pool order.
    return scored
        .filter { it.score > 0 }
        .sortedByDescending { it.score }
        .map { it.dua }
}
