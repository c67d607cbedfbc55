package com.solnerix.app.data.creator

/** Earnings and views of a single reel. */
data class ReelEarning(
    val id: String,
    val amount: Double,
    val views: Long,
    val caption: String,
    val videoUrl: String,
)
