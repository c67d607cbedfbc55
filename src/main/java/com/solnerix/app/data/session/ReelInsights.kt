package com.solnerix.app.data.session

import com.solnerix.app.domain.model.ReelItem

/**
 * Per-reel insights: daily views, traffic sources, viewers, audience
 * (gender, ages, countries), reactions and new followers.
 */
data class ReelInsights(
    val reel: ReelItem,
    val daily: Map<String, DailyViews>,
    val sources: Map<String, Long>,
    val viewers: Map<String, Long>,
    val gender: Map<String, Long>,
    val ages: Map<String, Long>,
    val countries: Map<String, Long>,
    val reactions: Map<String, Long>,
    val newFollowers: Long,
)
