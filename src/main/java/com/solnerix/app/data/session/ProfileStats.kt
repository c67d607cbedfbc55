package com.solnerix.app.data.session

import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.SetOptions
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

// ─────────────────────────────────────────────────────────────────────────────
// ProfileStats — increments aggregate visit / link-click / follow counters
// (plus a per-day breakdown) on /profile_stats/{profileUid}.
//
// De-duplication is light: a profile visit counts at most once per 30 minutes
// per uid. Link clicks and follow/unfollow transitions are counted every
// time. Blank uids and the signed-in user's own profile are never counted.
// ─────────────────────────────────────────────────────────────────────────────

object ProfileStats {

    const val VISITS = "visits"
    const val LINK = "link"
    const val FOLLOWS = "follows"
    const val UNFOLLOWS = "unfollows"

    /**
     * SupervisorJob keeps one failed write from cancelling later launches in this scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val lastVisit = HashMap<String, Long>()  // uid → last counted visit time
    /**
     * SimpleDateFormat is not thread-safe, so dayKey formats under a lock on it.
     */
    private val dayFormat = SimpleDateFormat("yyyyMMdd", Locale.US)

    // Day bucket key (yyyyMMdd in the device time zone).
    fun dayKey(millis: Long = System.currentTimeMillis()): String =
        synchronized(dayFormat) { dayFormat.format(Date(millis)) }

    // Counted at most once per 30 min per profile.
    fun visit(uid: String) {
        val now = System.currentTimeMillis()
        // The window is kept in memory only: a visit at 10:00 counts, 10:20 is skipped, 10:31
        // counts again.
        synchronized(lastVisit) {
            val last = lastVisit[uid] ?: 0L
            if (now - last < 30 * 60 * 1000L) return
            lastVisit[uid] = now
        }
        bump(uid, VISITS)
    }

    fun linkClick(uid: String) = bump(uid, LINK)
    fun followed(uid: String) = bump(uid, FOLLOWS)
    fun unfollowed(uid: String) = bump(uid, UNFOLLOWS)

    private fun bump(uid: String, field: String) {
        if (uid.isBlank() || uid == FirebaseAuth.getInstance().currentUser?.uid) return
        // Taken before launching so the event lands in the day it happened, not the day the write
        // runs.
        val day = dayKey()
        scope.launch {
            try {
                // Merge creates the document if absent and increments only this field and this
                // day, leaving other days intact. Errors are swallowed, so a failed write just
                // drops that count.
                FirebaseFirestore.getInstance()
                    .collection("profile_stats")
                    .document(uid)
                    .set(
                        mapOf(
                            "uid" to uid,
                            field to FieldValue.increment(1L),
                            "daily" to mapOf(day to mapOf(field to FieldValue.increment(1L))),
                            "updatedAt" to System.currentTimeMillis()
                        ),
                        SetOptions.merge()
                    )
                    .await()
            } catch (_: Throwable) {}
        }
    }

    data class Snapshot(
        val totals: Map<String, Long>,          // visits / link / follows / unfollows
        val daily: Map<String, Map<String, Long>>   // dayKey → same fields
    )

    suspend fun load(uid: String): Snapshot {
        /**
         * A failed read yields empty maps rather than throwing.
         */
        val doc = runCatching {
            FirebaseFirestore.getInstance()
                .collection("profile_stats").document(uid).get().await()
        }.getOrNull() ?: return Snapshot(emptyMap(), emptyMap())

        /**
         * Missing or non-numeric totals read as 0, so all four keys are always present.
         */
        val totals = listOf(VISITS, LINK, FOLLOWS, UNFOLLOWS)
            .associateWith { (doc.get(it) as? Number)?.toLong() ?: 0L }
        // Days whose value isn't a map, and counts that aren't numbers, are skipped.
        val daily = (doc.get("daily") as? Map<*, *>).orEmpty().mapNotNull { (day, v) ->
            (v as? Map<*, *>)?.let { counts ->
                day.toString() to counts.mapNotNull { (k, c) ->
                    (c as? Number)?.let { k.toString() to it.toLong() }
                }.toMap()
            }
        }.toMap()
        return Snapshot(totals, daily)
    }
}
