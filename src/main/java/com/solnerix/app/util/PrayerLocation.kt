package com.solnerix.app.util

/**
 * The place prayer times are calculated for, and whether it is the default
 * location.
 */
data class PrayerLocation(
    val latitude: Double,
    val longitude: Double,
    val label: String,
    val isDefault: Boolean,
)
