package com.solnerix.app.data.session

import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.FirebaseFirestore
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.tasks.await

@Singleton
class ReelStore @Inject constructor(
    private val db: FirebaseFirestore,
) {
    private val reelsCollection = db.collection("reels")
    suspend fun stopBoost(reelId: String): Boolean {
        return try {
            // Dotted paths change only these nested fields and leave the rest of boost intact.
            reelsCollection.document(reelId)
                .update("boost.status", "ended", "boost.endMillis", System.currentTimeMillis())
                .await()
            true
        } catch (_: Exception) {
            false
        }
    }

    suspend fun markNotInterested(reelId: String) {
        try {
            // A server-side increment keeps concurrent marks from being lost.
            reelsCollection.document(reelId)
                .update("stats.notInterested", FieldValue.increment(1))
                .await()
        } catch (_: Exception) {
        }
    }

    suspend fun reportReel(reelId: String, reporterUsername: String, reason: String): Boolean {
        return try {
            // The counter goes first; if it fails, for example because the reel document is
            // missing, no report is written.
            reelsCollection.document(reelId)
                .update("stats.reports", FieldValue.increment(1))
                .await()
            // The reporter name is trimmed and lowercased so one reporter matches regardless of
            // case or spacing.
            db.collection("reports").add(mapOf(
                "type" to "reel",
                "reelId" to reelId,
                "reporterUsername" to reporterUsername.trim().lowercase(),
                "reason" to reason,
                "status" to "open",
                "timestampMillis" to System.currentTimeMillis(),
            )).await()
            true
        } catch (_: Exception) { false }
    }

    // Reads analytics.daily.<yyyyMMdd>.all for the day daysAgo before today; 0 when absent.
    private fun dailyViews(doc: DocumentSnapshot, daysAgo: Int): Long {
        // Uses the device time zone; the Long literal keeps daysAgo times one day from overflowing
        // Int.
        val date = SimpleDateFormat("yyyyMMdd", Locale.US)
            .format(Date(System.currentTimeMillis() - daysAgo * 86_400_000L))
        val daily = (doc.get("analytics") as? Map<*, *>)?.get("daily") as? Map<*, *> ?: return 0L
        val entry = daily[date] as? Map<*, *> ?: return 0L
        return (entry["all"] as? Number)?.toLong() ?: 0L
    }

}
