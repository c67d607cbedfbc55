package com.solnerix.app.data.creator

/** Partner program settings. */
data class PartnerSettings(
    val windowDays: Int = 30,
    val followersMode: String = "gained",
    val aFollowers: Long = 2000,
    val aViews: Long = 50_000,
    val bViews: Long = 200_000,
    val cFollowers: Long = 5000,
    val currency: String = "₹",
    val minPayout: Double = 500.0,
    val reapplyDays: Int = 30,
    val minAge: Int = 18,
)
