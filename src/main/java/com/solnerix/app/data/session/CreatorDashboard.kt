/*
 * Builds the creator dashboard data from Firestore: per-reel metrics, daily follow counts, profile
 * stats and monetization settings. load starts four reads at once, waits for all of them and
 * combines them into one CreatorData. The reel and notification reads turn a failed query into an
 * empty result rather than an error.
 */
package com.solnerix.app.data.session

import com.google.firebase.firestore.AggregateSource
import com.google.firebase.firestore.FirebaseFirestore
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.tasks.await

/**
 * Powers the Creator Dashboard. Aggregates per-reel metrics from the embedded `stats` map plus the
 * reel documents, and daily follow counts from `notifications`.
 */
object CreatorDashboard {

    private val db get() = FirebaseFirestore.getInstance()

    suspend fun load(user: RegisteredUser): CreatorData = coroutineScope {
        // The same normalized name is used as the exact-match value in both the reel and
        // notification queries.
        val me = user.username.trim().lowercase()
        // The four loads run concurrently inside coroutineScope, so an exception thrown by any
        // child cancels the others and is rethrown from load.
        val reelsD = async { loadReels(me) }
        val statsD = async { ProfileStats.load(user.uid) }
        val notesD = async { followNotes(me) }
        // Monetization eligibility from the user's moderation document; null when it can't be read.
        val modD = async { runCatching { db.collection("moderation").document(user.uid).get().await() }.getOrNull() }
        val mod = modD.await()
        val reels = reelsD.await()
        val stats = statsD.await()
        val notes = notesD.await()
        // Without a moderation document: not monetized, default currency.
        val monetized = mod?.getBoolean("monetized") == true
        // A missing or blank currency string falls back to the default symbol.
        val currency = mod?.getString("currency")?.takeIf { it.isNotBlank() } ?: "₹"
        // Follower and following counts come from the sizes of the lists on the passed user, not
        // from Firestore.
        CreatorData(
            reels = reels, stats = stats,
            followNotes = notes, followers = user.followerUsernames.size, following = user.followingUsernames.size,
            monetized = monetized, currency = currency
        )
    }

    private suspend fun loadReels(me: String): List<ReelPerf> = coroutineScope {
        // A failed query leads to an empty reel list.
        val res = runCatching { db.collection("reels").whereEqualTo("ownerUsername", me).get().await() }.getOrNull()
        (res?.documents ?: emptyList()).map { doc ->
            async {
                // Accepts any numeric type, so a stored 3.0 becomes 3; a missing or non-numeric
                // value becomes 0.
                fun stat(s: Map<*, *>?, k: String): Long = (s?.get(k) as? Number)?.toLong() ?: 0L

                // Counters from the embedded `stats` map; likes and saves come from list sizes on the document.
                val s = doc.get("stats") as? Map<*, *>
                // Per-day totals taken from analytics.daily.<day>.all.
                val dailyDoc = (doc.get("analytics") as? Map<*, *>)?.get("daily") as? Map<*, *> ?: emptyMap<Any?, Any?>()
                // Entries without a numeric "all" are dropped: {d1: {all: 5}, d2: {}} becomes {d1:
                // 5}.
                val daily = dailyDoc.mapNotNull { (k, v) -> ((v as? Map<*, *>)?.get("all") as? Number)?.let { "$k" to it.toLong() } }.toMap()
                val topLevelCount = doc.getLong("commentCount") ?: 0
                // Replies are comments with a parentCommentId; not queried when the reel has no comments.
                val commentReplies = if (topLevelCount == 0L) 0L else runCatching {
                    // The server-side aggregate counts matching comments without downloading them;
                    // if it fails, the count is 0.
                    doc.reference.collection("comments")
                        .whereNotEqualTo("parentCommentId", null)
                        .count()
                        .get(AggregateSource.SERVER)
                        .await()
                        .count
                }.getOrDefault(0L)
                ReelPerf(
                    id = doc.id,
                    caption = doc.getString("caption") ?: "",
                    videoUrl = doc.getString("videoUrl") ?: "",
                    createdAt = doc.getLong("createdAtMillis") ?: 0L,
                    views = stat(s, "views"),
                    likes = (doc.get("likedByUsernames") as? List<*>)?.size?.toLong() ?: 0L,
                    allComments = topLevelCount,
                    replies = commentReplies,
                    shares = doc.getLong("shareCount") ?: 0L,
                    saves = (doc.get("savedByUsernames") as? List<*>)?.size?.toLong() ?: 0L,
                    reports = stat(s, "reports"),
                    profileVisits = stat(s, "profileVisits"),
                    follows = stat(s, "follows"),
                    earnings = (doc.get("earnings") as? Number)?.toDouble() ?: 0.0,
                    daily = daily
                )
            }
        }.awaitAll()
            .sortedByDescending { it.createdAt }
    }

    /** Follow notifications counted per day. */
    private suspend fun followNotes(me: String): Map<String, Long> {
        // A failed query yields an empty map.
        val res = runCatching {
            db.collection("notifications").whereEqualTo("targetUsername", me).get().await()
        }.getOrNull()
        // Three follow notifications on one day give {thatDay: 3}; notifications without a
        // timestamp are grouped under dayKey(0).
        return (res?.documents ?: emptyList())
            .filter { it.getString("type") == "follow" }
            .groupingBy { ProfileStats.dayKey(it.getLong("timestampMillis") ?: 0L) }
            .eachCount()
            .mapValues { it.value.toLong() }
    }
}
