/*
 * Keeps Arabic-World progress in a SharedPreferences file reached through AccountScope, and passes
 * coins, streak and a reduced share of XP through to LearnProgressStore. Answers feed record,
 * which moves a 0–100 score per letter and skill; mastery, weakness and coachPlan read those
 * scores back to pick what to practise. Stage locks follow ArabicCurriculum.alphabetPlan, and a
 * stage opens only once every letter of the stage before it is marked learned. Daily counters and
 * claims sit under keys that carry the day, so they start from zero on each new day.
 */
package com.solnerix.app.presentation.games.arabicworld

import android.content.Context
import android.content.SharedPreferences
import com.solnerix.app.data.learn.ArabicCurriculum
import com.solnerix.app.data.learn.ArabicLetter
import com.solnerix.app.data.learn.LearnProgressStore
import com.solnerix.app.data.learn.MakhrajArea
import com.solnerix.app.util.AccountScope
import dagger.hilt.android.qualifiers.ApplicationContext
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Arabic-World persistence, built on top of the Learn Hub progress (coins live in the shared
 * wallet, and XP earned here also feeds the Learn Hub). Each letter × skill keeps a 0–100 mastery
 * score; good answers raise it and mistakes lower it, which is what drives adaptive review.
 */
@Singleton
class AwStore @Inject constructor(
    @ApplicationContext private val appContext: Context,
    private val learn: LearnProgressStore,
) {

    /**
     * Looked up on every access rather than cached, so each read and write goes back through
     * AccountScope.prefs.
     */
    private val prefs: SharedPreferences get() = AccountScope.prefs(appContext, "solnerix_arabicworld")

    val xp: Int get() = prefs.getInt("xp", 0)
    /**
     * Every 400 XP is one level; 950 XP gives level 3 with levelProgress 150/400 = 0.375.
     */
    val level: Int get() = 1 + xp / 400
    val levelProgress: Float get() = (xp % 400) / 400f
    val coins: Int get() = learn.coins

    fun addXp(n: Int) {
        if (n <= 0) return
        prefs.edit().putInt("xp", xp + n).apply()
        // The Learn Hub gets a fifth of the amount, at least 1: 3 passes on 1, and 50 passes on
        // 10.
        learn.addXp((n / 5).coerceAtLeast(1))
    }
    fun addCoins(n: Int) { if (n != 0) learn.addCoins(n) }

    val streak: Int get() = learn.streak

    // ── per-letter, per-skill mastery ───────────────────────────
    fun score(l: ArabicLetter, s: Skill) = prefs.getInt("sk_${l.index}_${s.name}", 0)
    fun record(l: ArabicLetter, s: Skill, result: Int) {
        // first attempts jump fast, later ones settle — a simple adaptive rating
        val n = prefs.getInt("n_${l.index}_${s.name}", 0)
        // Example from 0 with correct answers: 50, then 75, then 87 (87.5 is truncated), and on
        // the fourth try 87 + 13 × 0.3 = 90. One miss from 90 after that drops it to 63.
        val k = if (n < 3) 0.5f else 0.3f
        val next = (score(l, s) + (result.coerceIn(0, 100) - score(l, s)) * k).toInt().coerceIn(0, 100)
        // The "last_" timestamp is kept per letter, not per skill.
        prefs.edit()
            .putInt("sk_${l.index}_${s.name}", next)
            .putInt("n_${l.index}_${s.name}", n + 1)
            .putLong("last_${l.index}", System.currentTimeMillis())
            .apply()
    }

    /** Record one answered question against a letter + skill. */
    fun recordAnswer(l: ArabicLetter?, s: Skill, ok: Boolean) {
        // A null letter skips the mastery update, but the answer still counts toward the totals
        // and the daily "correct" count.
        l?.let { record(it, s, if (ok) 100 else 0) }
        if (ok) bumpToday("correct")
        prefs.edit()
            .putInt("answered", answered + 1)
            .putInt("correct", correct + (if (ok) 1 else 0))
            .apply()
        if (s == Skill.LISTENING) prefs.edit().putInt("listen_n", listened + 1).apply()
    }

    /**
     * Integer average across all skills, so the result is truncated.
     */
    fun mastery(l: ArabicLetter): Int = Skill.entries.sumOf { score(l, it) } / Skill.entries.size
    fun isMastered(l: ArabicLetter): Boolean = Skill.entries.all { score(l, it) >= 80 }
    fun isLearned(l: ArabicLetter) = prefs.getBoolean("learned_${l.index}", false)
    fun markLearned(l: ArabicLetter) = prefs.edit().putBoolean("learned_${l.index}", true).apply()
    val learnedCount: Int get() = AwQuestions.letters.count { isLearned(it) }
    val masteredCount: Int get() = AwQuestions.letters.count { isMastered(it) }

    val answered: Int get() = prefs.getInt("answered", 0)
    val correct: Int get() = prefs.getInt("correct", 0)
    val listened: Int get() = prefs.getInt("listen_n", 0)
    /**
     * Integer percent, truncated: 7 correct of 9 gives 77.
     */
    val accuracy: Int get() = if (answered == 0) 0 else correct * 100 / answered

    fun skillAverage(s: Skill): Int = AwQuestions.letters.sumOf { score(it, s) } / AwQuestions.letters.size

    // ── stages ───────────────────────────────────────────────────
    val stages: List<List<ArabicLetter>> get() = ArabicCurriculum.alphabetPlan.map { row ->
        row.mapNotNull { ArabicCurriculum.letter(it) }
    }
    fun stageCleared(i: Int): Boolean =
        stages.getOrNull(i)?.all { isLearned(it) } ?: false
    /**
     * Stage 0 is always open; a stage index that does not exist counts as not cleared.
     */
    fun stageUnlocked(i: Int): Boolean = i == 0 || stageCleared(i - 1)

    /** Which stage a letter belongs to, or -1. */
    fun stageOf(l: ArabicLetter): Int = stages.indexOfFirst { l in it }
    /**
     * A letter found in no stage gets -1. stageUnlocked(-1) then checks stage -2, which is
     * missing, so the letter stays locked.
     */
    fun letterUnlocked(l: ArabicLetter): Boolean = stageUnlocked(stageOf(l))

    // ── adaptive review ──────────────────────────────────────────
    /** The player's practice pool: learned letters, padded with the first stage's letters if too few. */
    val practicePool: List<ArabicLetter> get() {
        val learned = AwQuestions.letters.filter { isLearned(it) }
        // With nothing learned, the first stage is the pool.
        val pool = if (learned.isEmpty()) stages.first() else learned
        // Small pools get the first stage added in front, and distinct drops the letters that
        // appear twice.
        return (if (pool.size < 4) stages.first() + pool else pool).distinct()
    }

    /** 0..1 where 1 = very weak. */
    fun weakness(l: ArabicLetter): Float = 1f - mastery(l) / 100f

    // ── arcade stats + achievements ──────────────────────────────
    fun bump(key: String, by: Int = 1) = prefs.edit().putInt("st_$key", stat(key) + by).apply()
    fun stat(key: String) = prefs.getInt("st_$key", 0)
    fun best(key: String) = prefs.getInt("best_$key", 0)
    fun saveBest(key: String, v: Int): Boolean {
        // Only a strictly higher value replaces the stored best; the return value says whether it
        // did.
        if (v <= best(key)) return false
        prefs.edit().putInt("best_$key", v).apply(); return true
    }

    // ── daily missions (reset by calendar day) ───────────────────
    private fun day(): String =
        SimpleDateFormat("yyyyMMdd", Locale.US).format(Date())
    /**
     * Keys carry the day string, so a new day reads fresh zeros. Counts from earlier days stay
     * stored but are no longer read.
     */
    fun bumpToday(key: String, by: Int = 1) =
        prefs.edit().putInt("d_${day()}_$key", today(key) + by).apply()
    fun today(key: String): Int = prefs.getInt("d_${day()}_$key", 0)
    fun dailyClaimed(id: String): Boolean = prefs.getBoolean("dc_${day()}_$id", false)
    fun claimDaily(id: String, coins: Int) {
        // The claim is checked and stored before the payout, so repeat calls on the same day pay
        // only once.
        if (dailyClaimed(id)) return
        prefs.edit().putBoolean("dc_${day()}_$id", true).apply()
        addCoins(coins); addXp(50)
    }

    // ── coach plan (weak letters + skill) ────────────────────────
    fun coachPlan(): CoachPlan {
        // A letter counts as touched if it is learned or has at least one recorded attempt in any
        // skill.
        val touched = AwQuestions.letters.filter { isLearned(it) || Skill.entries.any { s -> prefs.getInt("n_${it.index}_${s.name}", 0) > 0 } }
        if (touched.isEmpty()) return CoachPlan(
            emptyList(),
            mapOf(Skill.RECOGNITION to 5, Skill.LISTENING to 3, Skill.TRACING to 2),
            "Start with Stage 1: ا ب ت ث. I'll learn what you find hard as you play.",
        )
        // The three touched letters with the lowest mastery, weakest first.
        val weak = touched.map { it to mastery(it) }.sortedBy { it.second }.take(3)
        // The skill with the lowest summed score across those letters; on a tie, minBy keeps the
        // earlier one in Skill.entries.
        val weakSkill = Skill.entries.minBy { s -> weak.sumOf { score(it.first, s) } }
        // The weak skill weighs 5 and every other skill weighs 3.
        val mix = Skill.entries.associateWith { if (it == weakSkill) 5 else 3 }
        val area = weak.count { it.first.area == MakhrajArea.HALQ }
        val note = buildString {
            append("Practise ").append(weak.joinToString(" ") { it.first.char }).append(" again")
            // The throat-letter warning appears only when at least two of the weak letters are in
            // the HALQ area.
            if (area >= 2) append(" — throat letters are easy to mix up, listen closely")
            append(". Focus: ").append(weakSkill.label.lowercase()).append('.')
        }
        return CoachPlan(weak, mix, note)
    }

    // ── arcade achievements ──────────────────────────────────────
    fun achievements(): List<AwAchievement> = listOf(
        AwAchievement("first", "🌱", "First Letter", "Finish your first letter station.", 50, learnedCount.coerceAtMost(1), 1),
        AwAchievement("alpha", "🔤", "Alphabet Master", "Master all 28 letters.", 1000, masteredCount, 28),
        AwAchievement("builder", "🧩", "Word Builder", "Build 100 words.", 300, stat("words").coerceAtMost(100), 100),
        AwAchievement("listener", "🎧", "Good Listener", "Complete 50 listening challenges.", 200, listened.coerceAtMost(50), 50),
        AwAchievement("speed", "⚡", "Speed Arabic", "Reach a combo of 20.", 200, best("combo").coerceAtMost(20), 20),
        AwAchievement("tracer", "✍️", "Neat Hand", "Score 90%+ on 10 traces.", 150, stat("trace90").coerceAtMost(10), 10),
        AwAchievement("champ", "🎬", "Arabic Champion", "Win the top prize in Arabic Millionaire.", 500, if (best("millionaire") >= 10) 1 else 0, 1),
        AwAchievement("cup", "🏆", "Cup Winner", "Win an Alphabet Cup.", 400, stat("cups").coerceAtMost(1), 1),
        AwAchievement("explorer", "🌙", "Arabic Explorer", "Unlock all 7 stages.", 300, (0..6).count { stageUnlocked(it) }, 7),
    )
    fun claimed(id: String) = prefs.getBoolean("ach_$id", false)
    /** Collect (pay out) every earned-but-unclaimed achievement. Returns the newly collected. */
    fun collectAchievements(): List<AwAchievement> {
        // The "ach_" flag keeps anything already paid out from being paid again.
        val fresh = achievements().filter { it.earned && !claimed(it.id) }
        // Each flag is written before that achievement's coins are added.
        fresh.forEach { prefs.edit().putBoolean("ach_${it.id}", true).apply(); addCoins(it.coins) }
        return fresh
    }
}
