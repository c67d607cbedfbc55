/*
 * Keeps archery progress, lifetime counters and settings in SharedPreferences that are fetched
 * again from AccountScope on every property access, so each read and write goes to whatever file
 * that call returns. Classic levels 1 to 30 each store a best score and a star count, and earning
 * at least one star unlocks the next level. Free-play bests use string keys, and counters are
 * updated by reading the current total and writing the sum. One-time grants return true only on
 * their first claim, and every write uses apply.
 */
package com.solnerix.app.presentation.games.archery

import android.content.Context
import android.content.SharedPreferences

import com.solnerix.app.util.AccountScope

import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Inject
import javax.inject.Singleton

/** Local progress + settings. */
@Singleton
class ArcheryStore @Inject constructor(@ApplicationContext private val appContext: Context) {
    // Per-account: progress and settings follow the signed-in user, not the device.
    private val prefs: SharedPreferences get() = AccountScope.prefs(appContext, "solnerix_archery")

    /**
     * The default of 1 keeps the first level open, and the clamp keeps any stored value between 1
     * and 30.
     */
    val unlocked: Int get() = prefs.getInt("unlocked", 1).coerceIn(1, 30)
    fun stars(level: Int): Int = prefs.getInt("stars_$level", 0)
    fun best(level: Int): Int = prefs.getInt("best_$level", 0)
    /**
     * Levels that were never saved count as 0 stars.
     */
    val totalStars: Int get() = (1..30).sumOf { stars(it) }
    fun bestOf(key: String): Int = prefs.getInt("best_$key", 0)
    val bullseyes: Int get() = prefs.getInt("bullseyes", 0)
    val arrowsShot: Int get() = prefs.getInt("arrows", 0)
    val wins: Int get() = prefs.getInt("wins", 0)

    /** Saves a Classic level result; returns true when it was a new best. */
    fun saveLevel(level: Int, score: Int, stars: Int): Boolean {
        val ed = prefs.edit(); var newBest = false
        // The comparison is strict, so matching the previous best neither writes anything nor
        // reports a new best.
        if (score > best(level)) { ed.putInt("best_$level", score); newBest = true }
        if (stars > this.stars(level)) ed.putInt("stars_$level", stars)
        // For example, clearing level 5 with 1 star while unlocked is 5 stores 6, and clearing
        // level 30 stays capped at 30. A zero-star result never unlocks a level.
        if (stars > 0 && level + 1 > unlocked) ed.putInt("unlocked", minOf(30, level + 1))
        ed.apply()
        return newBest
    }

    /** Saves a free-play best (time/rush); returns true when it was a new best. */
    fun saveBest(key: String, score: Int): Boolean {
        // A tie or lower score returns false without writing.
        if (score <= bestOf(key)) return false
        prefs.edit().putInt("best_$key", score).apply()
        return true
    }

    /**
     * Adds this run's arrows and bullseyes to the stored running totals.
     */
    fun addShots(arrows: Int, bulls: Int) =
        prefs.edit().putInt("arrows", arrowsShot + arrows).putInt("bullseyes", bullseyes + bulls).apply()
    fun addWin() = prefs.edit().putInt("wins", wins + 1).apply()
    fun addLoss() = prefs.edit().putInt("losses", losses + 1).apply()
    val losses: Int get() = prefs.getInt("losses", 0)

    /**
     * The flag is written before returning true, so every later call for the same preferences
     * returns false.
     */
    fun claimStarter(): Boolean {
        if (prefs.getBoolean("starter_500", false)) return false
        prefs.edit().putBoolean("starter_500", true).apply(); return true
    }

    private fun rewardedInvites(): Set<String> = prefs.getStringSet("invite_rewarded", emptySet()) ?: emptySet()
    val invitesRewarded: Int get() = rewardedInvites().size

    /**
     * Names are trimmed and lowercased, so "Abc " and "abc" count as the same invite. Blank names
     * and repeated names return false.
     */
    fun markInviteRewarded(username: String): Boolean {
        val u = username.trim().lowercase()
        if (u.isBlank() || u in rewardedInvites()) return false
        // Builds a new set from the old set plus the name instead of changing the set that
        // getStringSet returned.
        prefs.edit().putStringSet("invite_rewarded", rewardedInvites() + u).apply(); return true
    }

    /**
     * These setters clamp before storing, and the getters return the default when nothing is
     * stored. For example, setting sensitivity to 3 stores 2, and setting aim delay to 0.01 stores
     * 0.03.
     */
    var sensitivity: Float get() = prefs.getFloat("set_sens", 1f); set(v) = prefs.edit().putFloat("set_sens", v.coerceIn(0.4f, 2f)).apply()
    var aimDelay: Float get() = prefs.getFloat("set_delay", 0.22f); set(v) = prefs.edit().putFloat("set_delay", v.coerceIn(0.03f, 0.5f)).apply()
    var arrowCam: Boolean get() = prefs.getBoolean("set_cam", true); set(v) = prefs.edit().putBoolean("set_cam", v).apply()
    var vibration: Boolean get() = prefs.getBoolean("set_vib", true); set(v) = prefs.edit().putBoolean("set_vib", v).apply()
}
