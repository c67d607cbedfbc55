/*
 * Refines another reel comparator: only when it reports a tie does this compute a blended score
 * for each reel, and the higher score sorts first. Each tie recomputes topics, interest match,
 * local share and the language factor for both reels, with nothing cached between comparisons.
 */
package com.solnerix.app.domain.ranking

import com.solnerix.app.data.session.InterestSnapshot
import com.solnerix.app.domain.model.ReelItem
import kotlin.comparisons.compareValues
import kotlin.math.max

/**
 * Tie-break ordering reels by a descending blend of interest match, the strongest topic trend
 * (global or local) at half weight, local share at 0.3 weight and a 0.5 bonus for followed authors,
 * scaled by the language preference factor.
 */
class BuildForYouTopicComparator(
    private val comparator: Comparator<ReelItem>,
    private val profile: InterestSnapshot,
    private val ctx: ReelRanking.Context,
    private val following: Set<String>,
    private val trending: Map<String, Double>,
) : Comparator<ReelItem> {
    override fun compare(o1: com.solnerix.app.domain.model.ReelItem, o2: com.solnerix.app.domain.model.ReelItem): Int {
        var ordering = comparator.compare(o1, o2)
        if (ordering == 0) {
            // The first score belongs to o2 and the second to o1, so the final comparison is
            // descending; a reel with no topics gets strength 0.0.
            val strength1 = ReelTopics.of(o2).maxOfOrNull {
                max(trending[it] ?: 0.0, ctx.localTrend[it] ?: 0.0)
            } ?: 0.0
            val c1 = ReelRanking.interestMatch(o2, profile)
            val d1 = ReelRanking.localShare(o2, ctx)
            val sum1 = c1 + strength1 * 0.5 + d1 * 0.3
            // Owner names are trimmed and lowercased before the lookup, so following matches only
            // normalized names. Example: match 0.4, strength 0.6 and share 0.5 give 0.85; a
            // followed owner adds 0.5 for 1.35, then the language factor scales it.
            val score1 = (sum1 + if (o2.ownerUsername.trim().lowercase() in following) 0.5 else 0.0) *
                    LanguagePrefs.factor(ReelLanguage.of(o2), ctx.lang)
            val strength2 = ReelTopics.of(o1).maxOfOrNull {
                max(trending[it] ?: 0.0, ctx.localTrend[it] ?: 0.0)
            } ?: 0.0
            val c2 = ReelRanking.interestMatch(o1, profile)
            val d2 = ReelRanking.localShare(o1, ctx)
            val sum2 = c2 + strength2 * 0.5 + d2 * 0.3
            val score2 = (sum2 + if (o1.ownerUsername.trim().lowercase() in following) 0.5 else 0.0) *
                    LanguagePrefs.factor(ReelLanguage.of(o1), ctx.lang)
            ordering = compareValues(score1, score2)
        }
        return ordering
    }
}
