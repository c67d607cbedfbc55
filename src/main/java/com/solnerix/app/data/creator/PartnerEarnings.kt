/*
 * Holds one immutable snapshot of a partner's earnings, with totals, payout threshold and
 * per-reel, daily and payout breakdowns.
 */
package com.solnerix.app.data.creator

/**
 * Performs no validation, so nothing here ties balance to total or paid.
 */
data class PartnerEarnings(
    val currency: String,
    val rpm: Double,
    val total: Double,
    val paid: Double,
    val balance: Double,
    val minPayout: Double,
    val since: Long,
    val updatedAt: Long,
    val byReel: List<ReelEarning>,
    val daily: Map<String, Double>,
    val payouts: List<PayoutRecord>,
)
