package com.solnerix.app.domain.ranking

import com.solnerix.app.data.session.Moderation
import com.solnerix.app.domain.model.ReelComment
import kotlin.math.exp
import kotlin.math.ln

/**
 * Smart comment sort (client-only, deterministic ranking).
 *
 * Signals: log-dampened engagement, thread activity, attention from dwell analytics,
 * relationship value (reel owner's likes / owner's reply / owner's comment / people I follow),
 * signal-over-noise (spam floor, verified), and time decay.
 */
object CommentRanking {

    data class Context(
        val owner: String,
        val me: String,
        val following: Set<String>,
        val now: Long = System.currentTimeMillis(),
    )

    private fun norm(u: String) = u.trim().removePrefix("@").lowercase()
    private fun log1p(n: Number) = ln(n.toDouble() + 1.0)

    fun score(c: ReelComment, replies: List<ReelComment>, ctx: Context): Double {
        val owner = norm(ctx.owner)
        var s = 0.0
        s += log1p(c.likedByUsernames.size) * 2.0            // engagement (dampened)
        s += log1p(replies.size) * 1.6                        // thread activity
        s += log1p(c.rankVisits) * 1.0                        // revisits
        s += log1p(c.rankReplyOpens) * 0.8                    // thread opens
        /**
         * Requiring three views avoids division by zero; for example, 30s over 3 views averages
         * 10s, capped to the full 1.4.
         */
        if (c.rankViews >= 3) {                               // attention: dwell per view
            val attention = (c.rankDwellMs.toDouble() / 1000.0) / c.rankViews.toDouble()
            s += minOf(1.0, attention / 6.0) * 1.4            // >6s avg dwell ⇒ caps the bonus
        }
        /**
         * With a blank owner, comments with blank usernames would all match, so the owner bonuses
         * are skipped.
         */
        if (owner.isNotEmpty()) {
            if (c.likedByUsernames.any { norm(it) == owner }) s += 1.5   // liked by the reel owner
            if (replies.any { norm(it.username) == owner }) s += 1.2     // owner replied
            if (norm(c.username) == owner) s += 0.8
        }
        /**
         * The following set is matched against the normalized username, so it must already hold
         * trimmed, lowercase names without "@".
         */
        if (norm(c.username) in ctx.following) s += 1.8
        if (Moderation.verifiedTypeOf(c.username) != null) s += 0.6
        if (c.text.count { it.isLetterOrDigit() } < 3) s -= 0.4   // emoji-spam floor
        /**
         * A timestamp ahead of now counts as age zero, so the recency bonus never exceeds 0.9; at
         * 6h old it is about 0.33.
         */
        val ageH = ((ctx.now - c.timestampMillis).coerceAtLeast(0)).toDouble() / 3_600_000.0
        s += exp(-ageH / 6.0) * 0.9                           // exponential decay, 6h time constant
        return s
    }

    /** My pending or just-posted (last 10 min) comments are pinned first; the rest ranked by [score], then newest. */
    fun order(topLevel: List<ReelComment>, replies: Map<String, List<ReelComment>>, ctx: Context): List<String> {
        val me = norm(ctx.me)
        val justPostedByMe = { c: ReelComment -> norm(c.username) == me && c.timestampMillis > ctx.now - 10 * 60 * 1000L }
        // The sort is stable, so full ties keep their input order.
        return topLevel.sortedWith(
            compareByDescending<ReelComment> { it.id.startsWith("pending_") || justPostedByMe(it) }
                .thenByDescending { score(it, replies[it.id].orEmpty(), ctx) }
                .thenByDescending { it.timestampMillis }
        ).map { it.id }
    }
}
