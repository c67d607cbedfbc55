/*
 * Holds a creator's reels, profile stats and follow notes and derives per-day figures and totals
 * from them. Day accessors take keys from ProfileStats.dayKey, as dayKeys returns, and read a
 * missing day or stat as zero.
 */
package com.solnerix.app.data.session

import java.util.Calendar

/**
 * Reels, profile stats and audience data, with the day-series accessors and
 * totals computed from them.
 */
data class CreatorData(
    val reels: List<ReelPerf> = emptyList(),
    val stats: ProfileStats.Snapshot = ProfileStats.Snapshot(emptyMap(), emptyMap()),
    val followNotes: Map<String, Long> = emptyMap(),
    val followers: Int = 0,
    val following: Int = 0,
    val monetized: Boolean = false,
    val currency: String = "₹"
) {
    /** Last [days] dayKeys ending [endOffset] days ago, oldest → newest. */
    fun dayKeys(days: Int, endOffset: Int = 0): List<String> {
        val cal = Calendar.getInstance()
        cal.add(Calendar.DAY_OF_YEAR, -endOffset)
        // For days = 3 and endOffset = 0, back runs 2, 1, 0, giving two days ago, yesterday and
        // today; days = 0 gives an empty list.
        return (days - 1 downTo 0).map { back ->
            val c = cal.clone() as Calendar
            c.add(Calendar.DAY_OF_YEAR, -back)
            ProfileStats.dayKey(c.timeInMillis)
        }
    }

    /**
     * Adds every reel's count for that day.
     */
    fun viewsOn(day: String): Long = reels.sumOf { it.daily[day] ?: 0L }

    private fun stat(day: String, key: String): Long = stats.daily[day]?.get(key) ?: 0L

    /** The larger of the recorded follows and the locally noted count. */
    fun followsOn(day: String) = maxOf(stat(day, "follows"), followNotes[day] ?: 0L)
    fun unfollowsOn(day: String) = stat(day, "unfollows")
    /**
     * Goes negative when unfollows outnumber follows.
     */
    fun netFollowersOn(day: String) = followsOn(day) - unfollowsOn(day)

    fun visitsOn(day: String) = stat(day, "visits")
    fun linkOn(day: String) = stat(day, "link")

    val totalViews get() = reels.sumOf { it.views }
    val totalLikes get() = reels.sumOf { it.likes }
    val totalComments get() = reels.sumOf { it.comments }
    val totalReplies get() = reels.sumOf { it.replies }
    val totalShares get() = reels.sumOf { it.shares }
    val totalSaves get() = reels.sumOf { it.saves }
    val totalReports get() = reels.sumOf { it.reports }
    val totalEarnings get() = reels.sumOf { it.earnings }
    /**
     * Takes the larger of the two sources rather than their sum.
     */
    val totalProfileVisits get() = maxOf(
        stats.totals["visits"] ?: 0L,
        reels.sumOf { it.profileVisits }
    )
    val totalLinkTaps get() = stats.totals["link"] ?: 0L
}
