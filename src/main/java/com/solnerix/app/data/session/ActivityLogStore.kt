/*
 * Keeps activity entries as one JSON array string in account-scoped preferences. add reads the
 * whole list through all, edits it and rewrites it, and clear rebuilds the list through repeated
 * add calls. add, all and clear are synchronized, so these read-modify-write cycles never
 * interleave.
 */
package com.solnerix.app.data.session

import android.content.Context
import android.content.SharedPreferences

import com.solnerix.app.util.AccountScope

import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Inject
import javax.inject.Singleton

import org.json.JSONArray
import org.json.JSONObject

/**
 * Stores the activity history for the current account profile, newest first, keeping at most
 * 500 entries.
 */
@Singleton
class ActivityLogStore @Inject constructor(@ApplicationContext context: Context) {
    private val scopeContext: Context = context

    private fun prefs(): SharedPreferences = AccountScope.prefs(scopeContext, "solnerix_activity")

    @Synchronized
    fun add(entry: ActivityEntry) {
        val cur = all().toMutableList()
        // Re-watching a reel moves it to the top instead of adding a duplicate row.
        if (entry.type == "watched") cur.removeAll { it.type == "watched" && it.reelId == entry.reelId }
        cur.add(0, entry)
        val arr = JSONArray()
        // Captions are cut to 120 characters and details to 200, and entries past the 500th are
        // dropped.
        for (e in cur.take(500)) {
            arr.put(JSONObject()
                .put("type", e.type).put("reel", e.reelId).put("url", e.videoUrl)
                .put("owner", e.owner).put("caption", e.caption.take(120)).put("time", e.time)
                .put("detail", e.detail.take(200)))
        }
        prefs().edit().putString("log", arr.toString()).apply()
    }

    @Synchronized
    fun all(): List<ActivityEntry> = try {
        // Unparseable stored JSON yields an empty list, which the next add then overwrites.
        val arr = JSONArray(prefs().getString("log", "[]") ?: "[]")
        (0 until arr.length()).map { i ->
            val o = arr.getJSONObject(i)
            ActivityEntry(o.optString("type"), o.optString("reel"), o.optString("url"),
                o.optString("owner"), o.optString("caption"), o.optLong("time"),
                o.optString("detail"))
        }
    } catch (e: Exception) { emptyList() }

    /** Remove all activity of a given type, keeping other types; null clears everything. */
    @Synchronized
    fun clear(type: String? = null) {
        if (type == null) { prefs().edit().remove("log").apply(); return }
        // Filtered before the key is removed; each re-add rewrites the full array and reapplies
        // the cap.
        val kept = all().filter { it.type != type }
        prefs().edit().remove("log").apply()
        // re-add oldest-first so add()'s prepend keeps order intact
        for (e in kept.reversed()) add(e)
    }
}
