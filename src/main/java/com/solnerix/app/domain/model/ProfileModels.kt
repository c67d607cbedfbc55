package com.solnerix.app.domain.model

import com.solnerix.app.domain.ranking.ReelCategory

data class ProfileStat(val label: String, val value: String)

data class ProfileHighlight(val label: String)

data class ProfileTab(val id: String, val label: String)

/** A feed category chip is a reel topic. */
typealias FeedCategory = ReelCategory.Info
