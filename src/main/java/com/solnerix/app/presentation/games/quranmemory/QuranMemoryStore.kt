/*
 * Keeps Quran memorisation progress in account-scoped shared preferences: per-ayah correct-answer
 * counters, per-surah sets of memorised ayah numbers, best scores, the longest chain, the last
 * surah opened and a daily streak. answer updates the counters and memorised sets, and finish
 * records a run, advances the daily streak and pays XP and coins into the shared
 * LearnProgressStore wallet. badges, completedSurahs and the getters read the same keys back, so
 * readers and writers must change their key names together. Days are compared as yyyyMMdd strings
 * in the device's default time zone.
 */
package com.solnerix.app.presentation.games.quranmemory

import android.content.Context

import com.solnerix.app.data.learn.LearnProgressStore
import com.solnerix.app.util.AccountScope

import dagger.hilt.android.qualifiers.ApplicationContext

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import javax.inject.Inject
import javax.inject.Singleton

/**
 * Persistence for Quran memory progress, scoped to the current account.
 */
@Singleton
class QuranMemoryStore @Inject constructor(
    @ApplicationContext private val context: Context,
    private val wallet: LearnProgressStore,
) {
    /**
     * A getter rather than a stored field, so every access calls AccountScope.prefs again instead
     * of caching one preferences object.
     */
    private val prefs get() = AccountScope.prefs(context, "solnerix_quran_memory")
    private fun day(t: Long = System.currentTimeMillis()) =
        SimpleDateFormat("yyyyMMdd", Locale.US).format(Date(t))

    val coins get() = wallet.coins

    /**
     * Ayah numbers are stored as strings because preferences hold string sets, not int sets;
     * entries that do not parse are dropped.
     */
    fun memorised(surah: Int): Set<Int> =
        prefs.getStringSet("mem_$surah", emptySet())!!.mapNotNull { it.toIntOrNull() }.toSet()

    fun memorisedCount(surah: Int) = memorised(surah).size

    /**
     * Sums the set sizes of every key starting with mem_, so this counts memorised ayat across all
     * surahs.
     */
    val totalMemorised: Int get() = prefs.all.keys.filter { it.startsWith("mem_") }
        .sumOf { (prefs.getStringSet(it, emptySet()) ?: emptySet()).size }

    /**
     * Maps surah number to ayat needed; entries needing zero or fewer never count. For example, {1
     * to 7} with 7 memorised gives 1.
     */
    fun completedSurahs(counts: Map<Int, Int>): Int {
        if (counts.isEmpty()) return 0
        return counts.count { (n, need) -> need > 0 && memorisedCount(n) >= need }
    }

    /** An ayah counts as memorised after two correct answers in a row; a miss resets its count. */
    fun answer(surah: Int, ayah: Int, ok: Boolean) {
        val key = "c_$surah:$ayah"
        prefs.edit().run {
            if (ok) {
                // Reads go to committed values, not this editor, so a first correct answer stores
                // 1 and the second stores 2, which marks the ayah memorised.
                val n = prefs.getInt(key, 0) + 1
                putInt(key, n)
                // Rebuilds the set with this ayah added; later correct answers re-add it
                // harmlessly.
                if (n >= 2) putStringSet("mem_$surah", memorised(surah).map { it.toString() }.toSet() + ayah.toString())
                // Counts every correct answer, whether or not it memorises an ayah.
                putInt("right", prefs.getInt("right", 0) + 1)
            } else putInt(key, 0)
            apply()
        }
    }

    fun best(mode: QMode) = prefs.getInt("best_${mode.id}", 0)
    val bestChain get() = prefs.getInt("best_chain_len", 0)
    val right get() = prefs.getInt("right", 0)

    var lastSurah
        get() = prefs.getInt("last_surah", 1)
        set(v) = prefs.edit().putInt("last_surah", v).apply()

    /**
     * The stored streak counts only if the last daily finish was today or 24 hours ago; otherwise
     * it reads as 0.
     */
    val streak: Int get() {
        val last = prefs.getString("daily_last", null) ?: return 0
        return if (last == day() || last == day(System.currentTimeMillis() - 86_400_000L))
            prefs.getInt("daily_streak", 0) else 0
    }

    val dailyDone get() = prefs.getString("daily_last", null) == day()

    /** Today's 5 ayat start at the first ayah of the surah not yet memorised. */
    fun dailyRange(surah: Int, ayahCount: Int): IntRange {
        val mem = memorised(surah)
        // First ayah (1-based) not yet memorised; when all are memorised it starts again at 1.
        val next = (1..ayahCount).firstOrNull { it !in mem } ?: 1
        val start = next - 1
        // Returns 0-based indices capped at ayahCount: with 7 ayat and 1–3 memorised, next is 4
        // and the range is 3 until 7, only four ayat.
        return start until (start + 5).coerceAtMost(ayahCount)
    }

    /** Records a finished run and returns (xp, coins). */
    fun finish(mode: QMode, score: Int, correct: Int, total: Int, chain: Int): Pair<Int, Int> = prefs.edit().run {
        if (score > best(mode)) putInt("best_${mode.id}", score)
        if (chain > bestChain) putInt("best_chain_len", chain)
        var coins = correct * 2
        // The daily bonus needs at least 60% correct and pays once per day: 3 of 5 gives 30 >= 30,
        // so it qualifies.
        if (mode == QMode.DAILY && !dailyDone && total > 0 && correct * 10 >= total * 6) {
            val st = streak + 1
            putString("daily_last", day()).putInt("daily_streak", st)
            // Every seventh streak day adds 250, so day 7 pays 300 on top of correct * 2.
            coins += 50 + if (st % 7 == 0) 250 else 0
        }
        apply()
        // Four correct answers give 10 + 24 = 34 XP.
        val xp = 10 + correct * 6
        wallet.addXp(xp); wallet.addCoins(coins)
        xp to coins
    }

    fun badges(counts: Map<Int, Int>): List<QBadge> {
        val total = totalMemorised
        val done = completedSurahs(counts)
        val quls = listOf(112 to 4, 113 to 5, 114 to 6).all { (n, need) -> memorisedCount(n) >= need }
        return listOf(
            QBadge("🌱", "First Ayah", "Memorise your first ayah", total >= 1),
            QBadge("📖", "Al-Fatihah", "Memorise all 7 ayat of Al-Fatihah", memorisedCount(1) >= 7),
            QBadge("🌙", "Three Quls", "Al-Ikhlas, Al-Falaq and An-Nas", quls),
            QBadge("💯", "100 Ayat", "Memorise 100 ayat", total >= 100),
            QBadge("🏅", "10 Surahs", "Complete 10 surahs", done >= 10),
            QBadge("⛓️", "Chain of 20", "20 ayat in a row in Ayah Chain", bestChain >= 20),
            QBadge("🔥", "7-day Streak", "Daily 5 Ayat seven days running", streak >= 7),
        )
    }
}
