/*
 * Keeps the challenge's progress in the preferences that AccountScope.prefs returns for
 * "solnerix_salah_challenge", and credits XP and coins to LearnProgressStore. Stars, best scores,
 * play count and the daily streak are read from those preferences on every access, so derived
 * values such as totalStars and level are never cached. record is the only writer here: it puts
 * all changes into one editor and applies it before crediting the wallet.
 */
package com.solnerix.app.presentation.games.salahchallenge

import android.content.Context
import com.solnerix.app.data.learn.LearnProgressStore
import com.solnerix.app.util.AccountScope
import dagger.hilt.android.qualifiers.ApplicationContext
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class SalahChallengeStore @Inject constructor(
    @ApplicationContext private val context: Context,
    private val wallet: LearnProgressStore,
) {
    /**
     * This getter runs on every access, so each read calls AccountScope.prefs again instead of
     * keeping one instance.
     */
    private val prefs inline get() = AccountScope.prefs(context, "solnerix_salah_challenge")

    /**
     * Formats a millisecond time as yyyyMMdd in the default time zone, so day keys can be compared
     * as plain strings.
     */
    private fun day(t: Long = System.currentTimeMillis()): String =
        SimpleDateFormat("yyyyMMdd", Locale.US).format(Date(t))

    val coins: Int get() = wallet.coins
    fun stars(levelId: String): Int = prefs.getInt("stars_$levelId", 0)
    fun best(mode: SMode): Int = prefs.getInt("best_${mode.id}", 0)

    /**
     * Sums the best stars of every order level and the mode stars kept under mstars_ keys; any key
     * never written counts as 0.
     */
    val totalStars: Int
        get() = (SalahContent.levels.sumOf { stars(it.id) }) + (SMode.entries.sumOf {
            prefs.getInt("mstars_${it.id}",
                0)
        })

    val played: Int get() = prefs.getInt("played", 0)

    /**
     * Gives one level per four stars, starting at 1: 0 to 3 stars give level 1, and 9 stars give
     * level 3.
     */
    val level: Int get() = totalStars.div(4).plus(1)

    /**
     * Allows three stars per level and three per mode except one, since record never writes
     * mstars_ for DAILY.
     */
    val maxStars: Int
        get() = SalahContent.levels.size * 3 + (SMode.entries.size - 1) * 3

    /**
     * Index 0 is always open, and any later level opens once the level before it has at least one
     * star; an index beyond the list makes the lookup throw.
     */
    fun unlocked(index: Int): Boolean =
        index == 0 || stars(SalahContent.levels[index - 1].id) > 0

    /**
     * The stored streak counts only if the last daily play was today or yesterday; any older date
     * reads as 0 without changing the stored value.
     */
    val streak: Int
        get() {
            val last = prefs.getString("daily_last", null) ?: return 0
            val today = day()
            val yesterday = day(System.currentTimeMillis() - 86_400_000L)
            return if (last == today || last == yesterday) {
                prefs.getInt("daily_streak", 0)
            } else {
                0
            }
        }

    val dailyDone: Boolean get() = prefs.getString("daily_last", null) == day()

    /**
     * Returns xp to coins. For example, an order level that had 1 star and now gets 3 stars with a
     * score of 200 earns 30+30=60 coins and 200/20+20=30 XP.
     */
    fun record(mode: SMode, levelId: String?, score: Int, stars: Int): Pair<Int, Int> {
        val p = prefs
        val e = p.edit()
        // played is read before apply, so this stores the current count plus one.
        e.putInt("played", played + 1)
        if (score > best(mode)) {
            e.putInt("best_${mode.id}", score)
        }
        var coins = 10 * stars
        if (levelId != null) {
            val prev = stars(levelId)
            if (stars > prev) {
                e.putInt("stars_$levelId", stars)
                coins += 15 * (stars - prev)
            }
        } else if (mode != SMode.DAILY) {
            if (stars > p.getInt("mstars_${mode.id}", 0)) {
                e.putInt("mstars_${mode.id}", stars)
            }
        }
        // dailyDone is checked before apply, so a second daily play on the same day adds no streak
        // and no bonus; if yesterday's streak was 6, then s=7 and the bonus is 250 coins.
        if (mode == SMode.DAILY && !dailyDone) {
            val s = streak + 1
            e.putString("daily_last", day()).putInt("daily_streak", s)
            // Every seventh day of a streak earns an extra bonus.
            coins += 50 + (if (s % 7 == 0) 200 else 0)
        }
        e.apply()
        val xp = score / 20 + 20
        wallet.addXp(xp)
        wallet.addCoins(coins)
        return xp to coins
    }
}
