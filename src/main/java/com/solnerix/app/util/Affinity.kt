package com.solnerix.app.util

import android.content.Context
import android.content.SharedPreferences

/**
 * On-device visit tracking: a local tally of which profiles the user opens.
 *
 * Privacy: stores only username → visit count + last-visit time, on this device.
 */
object Affinity {
    /**
     * Before init() nothing is recorded and visits() returns an empty map.
     */
    @Volatile private var appContext: Context? = null
    fun init(context: Context) { appContext = context.applicationContext }

    private fun norm(u: String) = u.trim().lowercase().removePrefix("@")
    private fun prefs(): SharedPreferences? = appContext?.let { AccountScope.prefs(it, "solnerix_affinity") }

    /** Record that the user opened [username]'s page. */
    fun visited(username: String) {
        val p = prefs() ?: return
        // Blank names are not counted. norm() makes "@Ali" and "ali" one entry.
        val u = norm(username).ifBlank { return }
        p.edit()
            .putInt("v_$u", p.getInt("v_$u", 0) + 1)
            .putLong("t_$u", System.currentTimeMillis())
            .apply()
    }

    /** All tallies: username → (visitCount, lastVisitEpochMs). */
    fun visits(): Map<String, Pair<Int, Long>> {
        val all = prefs()?.all ?: return emptyMap()
        return all.keys.filter { it.startsWith("v_") }.associate { k ->
            val u = k.removePrefix("v_")
            // Count and time live under separate v_ and t_ keys. A missing time reads as 0.
            u to ((all[k] as? Int ?: 0) to (all["t_$u"] as? Long ?: 0L))
        }
    }
}
