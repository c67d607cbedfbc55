/*
 * Keeps IQ Arena progress in an account-scoped SharedPreferences file, with key prefixes
 * separating XP, category scores, counters, bests, flags and day- or week-stamped entries. Coins
 * live only in LearnProgressStore, and each XP award also passes a fifth of itself to Learn.
 * record() updates a category's score, play count and answer time, then feeds the day counters
 * that mission() reads. claimMission and saveGauntlet pay rewards guarded by day or week keys,
 * while mentor and achievements are computed on each read from stored values.
 */
package com.solnerix.app.presentation.games.iqarena

import android.content.Context
import android.content.SharedPreferences
import com.solnerix.app.data.learn.LearnProgressStore
import com.solnerix.app.presentation.games.arabicworld.GameResult
import com.solnerix.app.util.AccountScope
import com.solnerix.app.util.weekYear
import dagger.hilt.android.qualifiers.ApplicationContext
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import javax.inject.Inject
import javax.inject.Singleton

/** All persistence for IQ Arena: XP/levels, rewards, per-category stats, records,
 *  achievements, daily missions and the weakness map. */
@Singleton
class IqStore @Inject constructor(@ApplicationContext context: Context, private val learn: LearnProgressStore) {
    private val appContext: Context = context

    /**
     * A getter rather than a cached field, so every read and edit calls AccountScope.prefs again.
     */
    private val p: SharedPreferences
        get() = AccountScope.prefs(appContext, "solnerix_iqarena")

    /**
     * Locale.US keeps the digits ASCII in keys; the default time zone decides when the day key
     * rolls over.
     */
    private fun day(t: Long = System.currentTimeMillis()) =
        SimpleDateFormat("yyyyMMdd", Locale.US).format(Date(t))

    /**
     * Combines weekYear(c) with WEEK_OF_YEAR, so the gauntlet key changes with each calendar week.
     */
    private fun week(): String { val c = Calendar.getInstance(); return "${weekYear(c)}w${c.get(Calendar.WEEK_OF_YEAR)}" }

    // ---------------- XP / level / coins ----------------
    val xp: Int get() = p.getInt("xp", 0)
    /**
     * Every 500 XP is one level: 1250 XP gives level 3 with progress 250/500 = 0.5.
     */
    val level: Int get() = 1 + (xp / 500)
    val levelProgress: Float get() = (xp % 500) / 500f
    val coins: Int get() = learn.coins       // shared economy with Learn
    fun addXp(n: Int) {
        // Zero or negative awards are ignored, so XP never decreases here.
        if (n <= 0) return
        p.edit().putInt("xp", xp + n).apply()
        // Learn gets a fifth, at least 1: 3 XP gives 1, 120 XP gives 24.
        learn.addXp((n / 5).coerceAtLeast(1)) // feed the same Learn profile level
    }
    fun addCoins(n: Int) { if (n != 0) learn.addCoins(n) }

    // ---------------- per-category records ----------------
    fun score(c: Cat): Int = p.getInt("s_${c.name}", 0)
    fun plays(c: Cat): Int = p.getInt("p_${c.name}", 0)
    fun avgMs(c: Cat): Long = p.getLong("ms_${c.name}", 0L)

    fun record(c: Cat, r: GameResult) {
        // Rating is scaled down by 10 and clamped to 0..100.
        val s = (r.rating / 10).coerceIn(0, 100)
        // The first play takes the score as is; later plays move 35% toward it, truncated: 60 then
        // 80 gives 67, 80 then 60 gives 73.
        val blended = if (plays(c) == 0) s else (score(c) + (s - score(c)) * 0.35f).toInt()
        // Moving average weighting 0.7 old and 0.3 new (3000 then 5000 gives 3600); a result
        // without timing keeps the old value.
        val ms = if (r.avgMs > 0) (if (avgMs(c) == 0L) r.avgMs else (avgMs(c) * .7 + r.avgMs * .3).toLong()) else avgMs(c)
        // plays(c) is read before this write, so the count goes up by exactly one.
        p.edit().putInt("s_${c.name}", blended).putInt("p_${c.name}", plays(c) + 1).putLong("ms_${c.name}", ms).apply()
        // Credits today's mission counter with the correct answers, but at least 1 when
        // tracePercent >= 0 or total is 0.
        bumpToday(c.name, r.correct.coerceAtLeast(if (r.tracePercent >= 0 || r.total == 0) 1 else 0))
        bump("challenges", r.correct)
    }

    /** average score across the cognitive categories */
    val cognitiveScore: Int
        get() {
            val cog = Cat.entries.filter { it.cognitive }
            // Integer average, so the remainder is dropped.
            return cog.sumOf { score(it) } / cog.size
        }

    // ---------------- generic counters / best / flags ----------------
    fun stat(k: String): Int = p.getInt("st_$k", 0)
    /**
     * Negative amounts are accepted, so a counter can go down.
     */
    fun bump(k: String, by: Int = 1) { if (by != 0) p.edit().putInt("st_$k", stat(k) + by).apply() }
    fun best(k: String): Int = p.getInt("b_$k", 0)
    /**
     * Only a strictly higher value replaces the best; a tie returns false.
     */
    fun saveBest(k: String, v: Int): Boolean { if (v > best(k)) { p.edit().putInt("b_$k", v).apply(); return true }; return false }
    fun flag(k: String): Boolean = p.getBoolean("f_$k", false)
    fun setFlag(k: String) { p.edit().putBoolean("f_$k", true).apply() }   // completion flags

    // today counters keyed by day (for missions)
    fun bumpToday(k: String, by: Int = 1) { p.edit().putInt("d_${day()}_$k", today(k) + by).apply() }
    fun today(k: String): Int = p.getInt("d_${day()}_$k", 0)

    // ---------------- Daily Brain Mission ----------------
    fun mission(): List<MissionTask> {
        val weak = weakest(2).map { it.first }
        // The linked map keeps this order in the task list.
        val base = linkedMapOf(Cat.ISLAMIC to 2, Cat.SCIENCE to 2, Cat.LOGIC to 2, Cat.ARABIC to 2)
        // The weakest categories gain 2; one missing from the map is appended with goal 2, so
        // weakest MEMORY and LOGIC give LOGIC 4 and a fifth task MEMORY 2.
        weak.forEach { base[it] = (base[it] ?: 0) + 2 }
        // Progress is capped at the goal.
        return base.map { (c, goal) -> MissionTask(c, goal, today(c.name).coerceAtMost(goal)) }
    }
    val missionDone: Boolean get() = mission().all { it.done >= it.goal }
    val missionClaimed: Boolean get() = p.getBoolean("mc_${day()}", false)
    fun claimMission(): Boolean {
        // One claim per day, and only once every task has reached its goal.
        if (!missionDone || missionClaimed) return false
        p.edit().putBoolean("mc_${day()}", true).apply(); addXp(500); addCoins(100); bump("missions"); return true
    }

    // ---------------- Weekly Gauntlet (rewarded once per week) ----------------
    val gauntletDone: Boolean get() = p.getBoolean("g_${week()}", false)
    /**
     * Rewards are paid only on the week's first call, but the flag and best total are written on
     * every call.
     */
    fun saveGauntlet(total: Int) { if (!gauntletDone) { addXp(800); addCoins(200) }; p.edit().putBoolean("g_${week()}", true).apply(); saveBest("gauntlet", total) }

    // ---------------- weakness map ----------------
    fun weakest(n: Int): List<Pair<Cat, Int>> =
        Cat.entries.filter { plays(it) > 0 }.map { it to score(it) }.sortedBy { it.second }.take(n)
            .ifEmpty { listOf(Cat.LOGIC to 0, Cat.MEMORY to 0).take(n) }

    // ---------------- AI Mentor (rule-based, offline) ----------------
    fun mentor(): MentorReport {
        val played = Cat.entries.filter { plays(it) > 0 }.map { it to score(it) }
        // With fewer than two played categories, fixed placeholder suggestions are returned.
        if (played.size < 2) return MentorReport(emptyList(), listOf(Cat.LOGIC to 0, Cat.SCIENCE to 0),
            "Welcome! Play a few labs and challenges — after two categories I can show your strengths and what to practise.")
        val strengths = played.sortedByDescending { it.second }.take(2)
        // With exactly two played categories, these are the strengths in reverse order.
        val weak = played.sortedBy { it.second }.take(2)
        val slow = Cat.entries.filter { plays(it) > 0 && avgMs(it) > 0 }.maxByOrNull { avgMs(it) }
        val sb = StringBuilder()
        sb.append("You're doing best in ${strengths.joinToString(" and ") { it.first.label }}. ")
        sb.append("Practise ${weak.joinToString(" and ") { it.first.label }} next. ")
        // Slowness is shown only above 4000 ms, and seconds are truncated: 4700 ms reads "about
        // 4s".
        if (slow != null && avgMs(slow) > 4000) sb.append("Your answers in ${slow.label} are slower (about ${avgMs(slow) / 1000}s) — try today's ${slow.label.lowercase()} training.")
        return MentorReport(strengths, weak, sb.toString())
    }

    // ---------------- Achievements ----------------
    fun achievements(): List<IqAchievement> {
        // Six fixed lab flags, matching the target of 6 below.
        val labsDone = listOf("lab_physics", "lab_chem", "lab_bio", "lab_space", "lab_math", "lab_cog").count { flag(it) }
        val exDone = KnowledgeBridge.exhibits.count { flag("ex_${it.title}") }
        val exTotal = KnowledgeBridge.exhibits.size
        val physDone = (1..8).count { flag("phys_$it") }
        return listOf(
            IqAchievement("📖", "Knowledge Seeker", "Answer 100 challenges correctly.", stat("challenges").coerceAtMost(100), 100),
            IqAchievement("🌌", "Stargazer", "Play 50 astronomy challenges.", plays(Cat.ASTRONOMY).coerceAtMost(50), 50),
            IqAchievement("🧠", "Logic Master", "Play 100 logic sessions.", plays(Cat.LOGIC).coerceAtMost(100), 100),
            IqAchievement("🔬", "Science Explorer", "Finish every lab once.", labsDone, 6),
            IqAchievement("🕌", "Heritage Explorer", "Visit all Knowledge Bridge exhibits.", exDone, exTotal),
            IqAchievement("🎯", "Physics Ace", "Clear all 8 physics puzzles.", physDone, 8),
            IqAchievement("⚗️", "Molecule Maker", "Build all 8 molecules.", stat("molecules_unique").coerceAtMost(8), 8),
            IqAchievement("📅", "Mission Ready", "Complete 7 daily missions.", stat("missions").coerceAtMost(7), 7),
            IqAchievement("📜", "Hadith Keeper", "Finish 20 Read & Recall passages.", plays(Cat.RECALL).coerceAtMost(20), 20),
            IqAchievement("🏆", "Knowledge Champion", "Win the Grand Knowledge Tournament.", stat("cups").coerceAtMost(1), 1),
        )
    }
}
