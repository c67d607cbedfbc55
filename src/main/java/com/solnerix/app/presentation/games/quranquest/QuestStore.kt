package com.solnerix.app.presentation.games.quranquest

import android.content.Context
import android.content.SharedPreferences
import com.solnerix.app.data.learn.LearnProgressStore
import com.solnerix.app.util.AccountScope
import dagger.hilt.android.qualifiers.ApplicationContext
import java.text.SimpleDateFormat
import java.time.chrono.HijrahDate
import java.time.temporal.ChronoField
import java.util.Calendar
import java.util.Date
import java.util.Locale
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.math.max

/** Quest-side persistence inside the shared `solnerix_quranquest` prefs. Coins live in the shared
 *  LearnProgressStore wallet, so quest rewards add straight to the Learn hub. */
@Singleton
class QuestStore @Inject constructor(
    @ApplicationContext context: Context,
    private val learn: LearnProgressStore,
) {
    private val appContext = context
    private fun prefs(): SharedPreferences =
        AccountScope.prefs(appContext, "solnerix_quranquest")

    /**
     * Formats in the device's default time zone, so daily keys roll over at local midnight.
     */
    private fun dayKey(t: Long = System.currentTimeMillis()): String =
        SimpleDateFormat("yyyyMMdd", Locale.US).format(Date(t))

    private fun set(key: String): Set<String> = prefs().getStringSet(key, emptySet()) ?: emptySet()
    /**
     * A new set is written rather than mutating the one getStringSet returned. Adding a value
     * already present changes nothing.
     */
    private fun addTo(key: String, v: String) =
        prefs().edit().putStringSet(key, set(key) + v).apply()

    // ── XP / level / coins ──
    val xp: Int get() = prefs().getInt("xp", 0)
    /**
     * 500 XP per level, starting at 1. For example, 1240 XP is level 3 with progress 240/500 =
     * 0.48.
     */
    val level: Int get() = xp / 500 + 1
    val levelProgress: Float get() = (xp % 500) / 500f
    val coins: Int get() = learn.coins
    /** Adds XP and returns true if the player leveled up. Some XP flows into the shared hub. */
    fun addXp(amount: Int): Boolean {
        if (amount <= 0) return false
        val before = level
        // The XP read happens before the write. apply() updates the in-memory prefs at once, so
        // the level below already sees the new total.
        prefs().edit().putInt("xp", xp + amount).apply()
        // The hub gets a fifth of the XP, at least 1. For example, 12 gives 2 and 3 gives 1.
        learn.addXp(max(amount / 5, 1))
        return level > before
    }
    fun addCoins(n: Int) { if (n != 0) learn.addCoins(n) }

    // ── quests done ──
    fun isDone(questId: String) = set("done").contains(questId)
    fun isPerfect(questId: String) = set("perfect").contains(questId)
    val questsCompleted: Int get() = prefs().getInt("quests_completed", 0)
    val perfectCount: Int get() = set("perfect").size
    fun doneIn(zone: Zone): Int = zone.npcs.count { isDone(it.quest.id) }
    fun completeQuest(questId: String, perfect: Boolean) {
        // This counter grows on every completion, including replays. The "done" set records each
        // quest id once.
        prefs().edit().putInt("quests_completed", questsCompleted + 1).apply()
        addTo("done", questId)
        if (perfect) addTo("perfect", questId)
    }

    // ── gates ──
    fun gatePassed(zone: Int) = set("gates").contains("z$zone")
    fun passGate(zone: Int) = addTo("gates", "z$zone")
    fun gateBest(zone: Int): Int = prefs().getInt("gate_best_$zone", 0)
    fun saveGateScore(zone: Int, score: Int) {
        if (score > gateBest(zone)) prefs().edit().putInt("gate_best_$zone", score).apply()
    }
    val zonesCleared: Int get() = set("gates").size

    /** Zone 0 is always open; others need the prior gate AND an XP-level requirement. */
    fun zoneUnlocked(z: Zone): Boolean =
        z.index == 0 || (gatePassed(z.index - 1) && level >= z.minLevel)

    /** A gate opens once every NPC quest in the zone is done. */
    fun gateOpen(z: Zone): Boolean = doneIn(z) >= z.npcs.size

    // ── accuracy ──
    val totalCorrect: Int get() = prefs().getInt("correct", 0)
    val totalAnswered: Int get() = prefs().getInt("answered", 0)
    val inARow: Int get() = prefs().getInt("in_a_row", 0)
    val bestInARow: Int get() = prefs().getInt("best_in_a_row", 0)
    fun recordAnswer(correct: Boolean) {
        val e = prefs().edit().putInt("answered", totalAnswered + 1)
        if (correct) {
            val run = inARow + 1
            e.putInt("correct", totalCorrect + 1).putInt("in_a_row", run)
            if (run > bestInARow) e.putInt("best_in_a_row", run)
            // Only correct answers advance the daily count, keyed by the local calendar day.
            e.putInt("daily_" + dayKey(), dailyProgress + 1)
        } else e.putInt("in_a_row", 0)
        e.apply()
    }

    // ── daily quest + streak ──
    val dailyProgress: Int get() = prefs().getInt("daily_" + dayKey(), 0)
    val dailyClaimed: Boolean get() = prefs().getBoolean("daily_claimed_" + dayKey(), false)
    /**
     * Five correct answers today are required, and each day can be claimed once.
     */
    val dailyReady: Boolean get() = dailyProgress >= 5 && !dailyClaimed

    val streak: Int get() {
        val c = Calendar.getInstance()
        // An unclaimed today does not break the streak. Counting starts from yesterday until today
        // is claimed. The loop stops after 3650 days.
        if (!prefs().getBoolean("daily_claimed_" + dayKey(c.timeInMillis), false)) c.add(Calendar.DAY_OF_YEAR, -1)
        var s = 0; var g = 0
        while (g++ < 3650 && prefs().getBoolean("daily_claimed_" + dayKey(c.timeInMillis), false)) {
            s++; c.add(Calendar.DAY_OF_YEAR, -1)
        }
        return s
    }
    /**
     * The stored best only changes on a claim, so the live streak is also compared.
     */
    val bestStreak: Int get() = max(prefs().getInt("best_streak", 0), streak)

    /** Claim marks for the last seven days, oldest first — (two-letter weekday, claimed). */
    fun week(): List<Pair<String, Boolean>> {
        val c = Calendar.getInstance()
        // Start six days back so the seven entries end with today.
        c.add(Calendar.DAY_OF_YEAR, -6)
        val fmt = SimpleDateFormat("EEE", Locale.US)
        return (0 until 7).map {
            val l = fmt.format(c.time).take(2)
            val done = prefs().getBoolean("daily_claimed_" + dayKey(c.timeInMillis), false)
            c.add(Calendar.DAY_OF_YEAR, 1)
            l to done
        }
    }

    /** Claims the daily reward. Returns the XP earned, or 0 if not ready. */
    fun claimDaily(): Int {
        if (!dailyReady) return 0
        // The claim is written before streak so the streak includes today.
        prefs().edit().putBoolean("daily_claimed_" + dayKey(), true).apply()
        val s = streak
        if (s > prefs().getInt("best_streak", 0)) prefs().edit().putInt("best_streak", s).apply()
        // The streak includes today, so every fifth day (5, 10, …) pays 750 XP and other days pay
        // 250.
        val xp = if (s > 0 && s % 5 == 0) 750 else 250
        addXp(xp); addCoins(100)
        if (isRamadan()) prefs().edit().putInt("ramadan_days", prefs().getInt("ramadan_days", 0) + 1).apply()
        return xp
    }

    /** True while the current Hijri month is Ramadan (month 9). */
    fun isRamadan(): Boolean =
        runCatching { HijrahDate.now().get(ChronoField.MONTH_OF_YEAR) == 9 }
            .getOrDefault(false)

    // ── achievements ──
    fun achievements(): List<Achievement> = listOf(
        Achievement("first_step", "🏆", "First Step", "Complete your first quest.", 50, questsCompleted.coerceAtMost(1), 1),
        Achievement("explorer", "📖", "Quran Explorer", "Complete 50 quests (replays count).", 300, questsCompleted.coerceAtMost(50), 50),
        Achievement("seeker", "🔥", "Knowledge Seeker", "Get 20 answers right in a row.", 250, bestInARow.coerceAtMost(20), 20),
        Achievement("perfect", "💎", "Perfectionist", "Finish 10 quests without a mistake.", 250, perfectCount.coerceAtMost(10), 10),
        Achievement("gate", "🚪", "Gatekeeper", "Pass your first Knowledge Gate.", 100, zonesCleared.coerceAtMost(1), 1),
        Achievement("grand", "🕌", "Grand Scholar", "Clear all five zones.", 1000, zonesCleared.coerceAtMost(5), 5),
        Achievement("devoted", "📅", "Devoted Learner", "Keep a 5-day daily streak.", 200, bestStreak.coerceAtMost(5), 5),
        Achievement("hundred", "✅", "Hundred Answers", "Answer 100 questions correctly.", 200, totalCorrect.coerceAtMost(100), 100),
        Achievement("ramadan", "🌙", "Ramadan Explorer", "Complete 10 daily quests during Ramadan.", 500,
            prefs().getInt("ramadan_days", 0).coerceAtMost(10), 10),
    )
    fun isClaimed(id: String) = set("ach_claimed").contains(id)
    /** Collects every earned-but-unclaimed achievement in one sweep, awarding its coins and
     *  marking it claimed. */
    fun collectAchievements(): List<Achievement> {
        // Each achievement pays out once, because its id joins ach_claimed when collected.
        val fresh = achievements().filter { it.earned && !isClaimed(it.id) }
        fresh.forEach { a -> addTo("ach_claimed", a.id); addCoins(a.coins) }
        return fresh
    }

    // ── cosmetics ──
    fun owns(id: String): Boolean = (Cosmetics.byId(id)?.price == 0) || set("owned").contains(id)
    /** Buys an item if it's affordable and unowned. Returns true on success (or already owned). */
    fun buy(c: Cosmetic): Boolean {
        if (owns(c.id)) return true
        if (coins < c.price) return false
        // The price is taken from the shared wallet as a negative coin amount.
        addCoins(-c.price); addTo("owned", c.id); return true
    }
    val robe: String get() = prefs().getString("eq_robe", "robe_white") ?: "robe_white"
    fun setRobe(v: String) = prefs().edit().putString("eq_robe", v).apply()
    val title: String get() = prefs().getString("eq_title", "title_seeker") ?: "title_seeker"
    fun setTitle(v: String) = prefs().edit().putString("eq_title", v).apply()
    val effect: String get() = prefs().getString("eq_fx", "fx_none") ?: "fx_none"
    fun setEffect(v: String) = prefs().edit().putString("eq_fx", v).apply()
    /** Equips an owned item into its slot. */
    fun equip(c: Cosmetic) {
        if (!owns(c.id)) return
        // Unknown kinds are ignored.
        when (c.kind) { "effect" -> setEffect(c.id); "robe" -> setRobe(c.id); "title" -> setTitle(c.id) }
    }
    /**
     * An equipped id missing from Cosmetics falls back to the default look.
     */
    val robeColor: Int get() = Cosmetics.byId(robe)?.color ?: 0xFFF1EDE4.toInt()
    val effectColor: Int get() = Cosmetics.byId(effect)?.color ?: 0
    val titleName: String get() = Cosmetics.byId(title)?.name ?: "Seeker of Knowledge"
}
