package com.solnerix.app.domain.model

/** Boost pricing configuration; a boost is paid only when approval is required and the daily price is positive. */
data class BoostConfig(
    val requireApproval: Boolean = false,
    val pricePerDay: Double = 0.0,
    val currency: String = "BDT",
    val paymentNote: String = "",
) {
    val isPaid: Boolean get() = requireApproval && pricePerDay > 0
    /**
     * At 50.0 per day, total(3) is 150.0; zero or negative days are not rejected.
     */
    fun total(days: Int): Double = pricePerDay * days
}
