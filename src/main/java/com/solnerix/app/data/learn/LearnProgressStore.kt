package com.solnerix.app.data.learn

import android.content.Context
import android.content.SharedPreferences
import com.solnerix.app.util.AccountScope
import com.solnerix.app.util.weekYear
import dagger.hilt.android.qualifiers.ApplicationContext
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import javax.inject.Inject
import javax.inject.Singleton

/**
 * On-device progress for the Learn hub: XP / levels, streak, lesson completions,
 * practice accuracy, recorded mistakes and a spaced-repetition deck. Everything
 * lives in SharedPreferences. A compact [summary] string describes the learner's progress.
 */
@Singleton
class LearnProgressStore @Inject constructor(
    @ApplicationContext private val appContext: Context
) {
    private val prefs: SharedPreferences
        get() = AccountScope.prefs(appContext, "solnerix_learn")

    // ---------- day keys & XP / levels ----------

    private fun dayKey(time: Long = System.currentTimeMillis()): String =
        SimpleDateFormat("yyyyMMdd", Locale.US).format(Date(time))

    val xp: Int get() = prefs.getInt("xp", 0)

    /** Level 1 + one every [XP_PER_LEVEL] xp. */
    val level: Int get() = 1 + xp / XP_PER_LEVEL

    /** 0f..1f progress toward the next level. */
    val levelProgress: Float get() = (xp % XP_PER_LEVEL) / XP_PER_LEVEL.toFloat()

    /** Daily XP goal (editable; friendly starting point). */
    var dailyGoal: Int
        get() = prefs.getInt("daily_goal", 30)
        set(v) { prefs.edit().putInt("daily_goal", v.coerceIn(10, 200)).apply() }

    /**
     * Day keys use yyyyMMdd in the device's default time zone.
     */
    fun xpOn(day: String) = prefs.getInt("xp_$day", 0)

    val xpToday: Int get() = xpOn(dayKey())

    /** Current streak (days) — counts back from today, or from yesterday if nothing earned yet today. */
    val streak: Int
        get() {
            val cal = Calendar.getInstance()
            // With XP only on Monday and Tuesday and none yet on Wednesday, the streak still reads
            // 2 rather than 0.
            if (xpOn(dayKey(cal.timeInMillis)) == 0) cal.add(Calendar.DAY_OF_YEAR, -1) // keep an
                                                                                        // ongoing streak alive
            var n = 0
            // Bounded at 3650 days, so the walk back always ends even if every day has XP.
            while (xpOn(dayKey(cal.timeInMillis)) > 0 && n < 3650) {
                n++; cal.add(Calendar.DAY_OF_YEAR, -1)
            }
            return n
        }

    /** Best streak so far: the saved best or the current streak, whichever is higher. */
    val bestStreak: Int get() = maxOf(prefs.getInt("best_streak", 0), streak)

    fun addXp(amount: Int) {
        if (amount <= 0) return
        val day = dayKey()
        prefs.edit()
            .putInt("xp", xp + amount)
            .putInt("xp_$day", xpOn(day) + amount)
            .apply()
        // apply() updates the in-memory values at once, so this streak already counts the XP just
        // added.
        val s = streak
        if (s > prefs.getInt("best_streak", 0)) prefs.edit().putInt("best_streak", s).apply()
    }

    // ---------- study time & daily goals ----------

    /** XP earned on the last 7 days (oldest → today). */
    fun lastWeekXp(): List<Pair<String, Int>> {
        // Start six days back so the seventh entry is today. Labels are short day names such as
        // "Mon".
        val cal = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, -6) }
        val fmt = SimpleDateFormat("EEE", Locale.US)
        return List(7) {
            val label = fmt.format(cal.time)
            val v = xpOn(dayKey(cal.timeInMillis))
            cal.add(Calendar.DAY_OF_YEAR, 1)
            label to v
        }
    }

    /** Add measured study time (in milliseconds). */
    fun addPracticeTime(ms: Long) {
        if (ms <= 0) return
        // Cap a single report to 30 min.
        val capped = minOf(ms, 30 * 60_000L)
        prefs.edit()
            .putLong("practice_ms", practiceMs + capped)
            .putLong("practice_ms_${dayKey()}", prefs.getLong("practice_ms_${dayKey()}", 0) + capped)
            .apply()
    }

    val practiceMs: Long get() = prefs.getLong("practice_ms", 0)

    /**
     * Covers today plus the six previous days.
     */
    fun weekPracticeMs(): Long {
        val cal = Calendar.getInstance()
        var sum = 0L
        repeat(7) {
            sum += prefs.getLong("practice_ms_" + dayKey(cal.timeInMillis), 0)
            cal.add(Calendar.DAY_OF_YEAR, -1)
        }
        return sum
    }

    /** Small per-day counters (letters, reviews, …). */
    private fun bumpToday(what: String) {
        // The day is part of the key, so counters start at 0 each day. Earlier days' keys remain
        // stored.
        val key = "today_${what}_${dayKey()}"
        prefs.edit().putInt(key, prefs.getInt(key, 0) + 1).apply()
    }

    fun today(what: String): Int = prefs.getInt("today_${what}_${dayKey()}", 0)

    // ---------- offline shop coins ----------

    /** Placement-test result: the curriculum module index. null = not sure yet. */
    val placementModule: Int? get() = prefs.getInt("placement", -1).takeIf { it >= 0 }
    /**
     * null is stored as -1. Any negative index therefore reads back as null.
     */
    fun setPlacementModule(v: Int?) { prefs.edit().putInt("placement", v ?: -1).apply() }

    /** Coins = XP/10 minus what's been spent. */
    val coins: Int get() = xp / 10 - prefs.getInt("coins_spent", 0)
    /**
     * Positive delta lowers coins_spent and so grants coins. Negative delta spends them.
     * coins_spent may go below zero.
     */
    fun addCoins(delta: Int) {
        prefs.edit().putInt("coins_spent", prefs.getInt("coins_spent", 0) - delta).apply()
    }

    // ---------- lesson completions ----------

    fun lessonsDone(): Set<String> = prefs.getStringSet("lessons", emptySet())!!.toSet()
    fun isDone(id: String) = id in lessonsDone()

    fun completeLesson(id: String, xpReward: Int = 20): Boolean {
        // set + id builds a new set, so the set returned by prefs is never modified.
        val set = lessonsDone()
        // A lesson already completed returns false and earns no XP a second time.
        if (id in set) return false
        prefs.edit()
            .putStringSet("lessons", set + id)
            .putLong("lesson_at_$id", System.currentTimeMillis())
            .apply()
        bumpToday(if (id.startsWith("letter_")) "letters" else "lessons")
        addXp(xpReward)
        return true
    }

    fun lessonsThisWeek(): Int {
        // This is a rolling 7×24h window, not a calendar week. Lessons with no timestamp (0) are
        // not counted.
        val weekAgo = System.currentTimeMillis() - 7 * DAY
        return lessonsDone().count { prefs.getLong("lesson_at_$it", 0) >= weekAgo }
    }

    /** Letter indices the user has "learned" (completed a letter lesson). */
    fun lettersLearned(): Set<Int> =
        lessonsDone().filter { it.startsWith("letter_") }
            .mapNotNull { it.removePrefix("letter_").toIntOrNull() }.toSet()

    // ---------- practice accuracy ----------

    fun recordAnswer(category: String, key: String, correct: Boolean) {
        prefs.edit().apply {
            putInt("n_$category", prefs.getInt("n_$category", 0) + 1)
            if (correct) putInt("ok_$category", prefs.getInt("ok_$category", 0) + 1)
            // A blank key updates only the category and weekly totals, with no per-item record.
            if (key.isNotBlank()) {
                if (correct) putInt("right_$key", prefs.getInt("right_$key", 0) + 1)
                else {
                    putInt("wrong_$key", prefs.getInt("wrong_$key", 0) + 1)
                    putLong("wrong_at_$key", System.currentTimeMillis())
                }
            }
            // Weekly accuracy: rolling this-week attempted/correct counters
            putInt("answers_total", prefs.getInt("answers_total", 0) + 1)
            // Weekly buckets follow the default locale's Calendar, so where a week starts depends
            // on the device's locale.
            putInt("answers_week_${weekKey()}", prefs.getInt("answers_week_${weekKey()}", 0) + 1)
            if (correct) putInt("answers_ok_week_${weekKey()}", prefs.getInt("answers_ok_week_${weekKey()}", 0) + 1)
            apply()
        }
        bumpToday("answers")
        if (correct) addXp(2)
    }

    /** Calendar week key (year-weekOfYear) — simple rolling weekly bucket. */
    private fun weekKey(): String {
        val cal = Calendar.getInstance()
        return "${weekYear(cal)}_${cal.get(Calendar.WEEK_OF_YEAR)}"
    }

    /** Total answers attempted across all practice. */
    val answersTotal: Int get() = prefs.getInt("answers_total", 0)

    /** Accuracy this week (0f..1f), or null if nothing attempted this week. */
    fun weekAccuracy(): Float? {
        val n = prefs.getInt("answers_week_${weekKey()}", 0)
        return if (n == 0) null else prefs.getInt("answers_ok_week_${weekKey()}", 0).toFloat() / n
    }

    fun accuracy(category: String): Float? {
        val n = prefs.getInt("n_$category", 0)
        return if (n == 0) null else prefs.getInt("ok_$category", 0).toFloat() / n
    }

    fun answered(category: String): Int = prefs.getInt("n_$category", 0)

    fun rightCount(key: String) = prefs.getInt("right_$key", 0)
    fun wrongCount(key: String) = prefs.getInt("wrong_$key", 0)

    /** Items the user keeps getting wrong, most-missed first (weakness tracker). */
    fun mistakes(): List<Pair<String, Int>> =
        prefs.all.keys.filter { it.startsWith("wrong_") && !it.startsWith("wrong_at_") }
            .map { it.removePrefix("wrong_") }
            .map { it to (wrongCount(it) - rightCount(it) / 3) }
            .filter { it.second > 0 }
            .sortedByDescending { it.second }

    /**
     * Only the wrong count and its timestamp are removed. right_ stays, so earlier right answers
     * still offset new misses.
     */
    fun clearMistake(key: String) {
        prefs.edit().remove("wrong_$key").remove("wrong_at_$key").apply()
    }

    // ---------- spaced repetition (SM-2-lite: 5 boxes) ----------

    fun card(id: String): SrsCard? {
        // A missing or unparsable part reads as 0. A due time of 0 makes the card due at once.
        val raw = prefs.getString("srs_$id", null) ?: return null
        val p = raw.split(":")
        return SrsCard(id, p.getOrNull(0)?.toIntOrNull() ?: 0, p.getOrNull(1)?.toLongOrNull() ?: 0)
    }

    /** Add a brand-new item to the deck (due now) if unseen. */
    fun ensureCard(id: String) {
        // New cards start in box 0 and are due immediately. An existing card is left untouched.
        if (card(id) == null) prefs.edit().putString("srs_$id", "0:${System.currentTimeMillis()}").apply()
    }

    /** grade: 0 = again, 1 = hard, 2 = good, 3 = easy. */
    fun review(id: String, grade: Int) {
        // An id with no stored card is reviewed as if it were in box 0.
        val c = card(id) ?: SrsCard(id, 0, 0)
        // The box is clamped to the Intervals range. Box 3 graded easy gives 5, clamped to 4, so
        // the card is next due in 30 days.
        val nextBox = when (grade) {
            0 -> 0
            1 -> c.box
            2 -> c.box + 1
            else -> c.box + 2
        }.coerceIn(0, Intervals.size - 1)
        // Stored as "box:dueMillis". Due is now plus the new box's interval, so box 0 comes back
        // in 10 minutes.
        prefs.edit().putString("srs_$id", "$nextBox:${System.currentTimeMillis() + Intervals[nextBox]}").apply()
        bumpToday("reviews")
        // "Again" still earns 1 XP. Any other grade earns 3.
        addXp(when (grade) { 0 -> 1; else -> 3 })
    }

    fun allCards(): List<SrsCard> =
        prefs.all.keys.filter { it.startsWith("srs_") }
            .mapNotNull { card(it.removePrefix("srs_")) }

    /**
     * The most overdue cards come first.
     */
    fun dueCards(now: Long = System.currentTimeMillis()) =
        allCards().filter { it.due <= now }.sortedBy { it.due }

    /**
     * Box 3 and above corresponds to intervals of 7 days or longer.
     */
    fun masteredCount(): Int = allCards().count { it.box >= MASTERED_BOX }

    // ---------- score streams ----------

    /** Record a 0–100 score for a stream ("speaking", "reading", "tracing"). */
    fun recordScore(kind: String, percent: Int) {
        val p = percent.coerceIn(0, 100)
        prefs.edit()
            .putInt("score_sum_$kind", prefs.getInt("score_sum_$kind", 0) + p)
            .putInt("score_n_$kind", prefs.getInt("score_n_$kind", 0) + 1)
            .putInt("score_best_$kind", maxOf(prefs.getInt("score_best_$kind", 0), p))
            .apply()
        bumpToday(kind)
        // Scores of 80 or more earn 5 XP, lower scores earn 2.
        if (p >= 80) addXp(5) else addXp(2)
    }

    fun averageScore(kind: String): Int? {
        val n = prefs.getInt("score_n_$kind", 0)
        // Integer division truncates. A sum of 250 over 3 scores gives 83.
        return if (n == 0) null else prefs.getInt("score_sum_$kind", 0) / n
    }

    fun scoreCount(kind: String) = prefs.getInt("score_n_$kind", 0)

    // ---------- badges ----------

    /** Achievement badges derived from real progress + score streams. */
    fun badges(): List<Badge> {
        val letters = lettersLearned().size
        return listOf(
            Badge("🌱", "Alphabet Beginner", "Finish your first letter", letters >= 1),
            Badge("📖", "10 Letters", "Learn 10 letters", letters >= 10),
            Badge("🔤", "Alphabet Complete", "Learn all 28 letters + Hamza", letters >= 29),
            Badge("🔥", "7 Day Streak", "Practise 7 days in a row", bestStreak >= 7),
            Badge("🕌", "Quran Starter", "Read an ayah in the Reading Lab", scoreCount("reading") >= 1),
            Badge("⭐", "100 Answers", "Answer 100 practice questions", answersTotal >= 100),
            Badge("✍️", "Calligrapher", "Trace 10 letters", scoreCount("tracing") >= 10),
            Badge("🧠", "Memory Master", "Master 15 flashcards", masteredCount() >= 15),
            Badge("🏆", "Tajweed Explorer", "Finish 5 tajweed lessons", lessonsDone().count { it.startsWith("tajweed_") } >= 5)
        )
    }

    // ---------- summary ----------

    fun summary(): String = buildString {
        append("Arabic & Quran Academy — level $level, $xp XP, streak $streak days. ")
        append("Letters learned: ${lettersLearned().size}/29. ")
        append("Accuracy — letters ${pct(accuracy("letters"))}, harakat ${pct(accuracy("harakat"))}, words ${pct(accuracy("words"))}. ")
        averageScore("speaking")?.let { append("Speaking avg $it%. ") }
        averageScore("reading")?.let { append("Ayah reading avg $it%. ") }
        averageScore("tracing")?.let { append("Tracing avg $it%. ") }
        // Up to six most-missed keys, joined by spaces.
        val weak = mistakes().take(6).joinToString(" ") { it.first }
        if (weak.isNotBlank()) append("Weak / often confused: $weak. ")
        append("Flashcards due: ${dueCards().size}.")
    }

    /**
     * Truncates, so 0.666 prints as "66%".
     */
    private fun pct(f: Float?) = f?.let { "${(it * 100).toInt()}%" } ?: "not tried"

    companion object {
        /**
         * With 320 XP the level is 3 and levelProgress is 20/150 ≈ 0.13. Coins from the same XP
         * are 32 before spending.
         */
        const val XP_PER_LEVEL = 150
        const val MASTERED_BOX = 3
        /**
         * Interval constants are in milliseconds.
         */
        private const val MIN = 60_000L
        private const val DAY = 86_400_000L

        /** Minutes → days, in box order. */
        val Intervals = longArrayOf(
            10 * MIN, DAY, 3 * DAY, 7 * DAY, 30 * DAY
        )
    }
}
