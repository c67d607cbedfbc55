package com.solnerix.app.util

/** How Fajr and Isha are placed where twilight lasts all night or the night is short. */
enum class HighLatitudeRule(val label: String) {
    NONE("None"),
    ANGLE_BASED("Angle-based"),
    MIDDLE_OF_NIGHT("Middle of the night"),
    ONE_SEVENTH("One-seventh of the night"),
}

/** Where prayer times are calculated before the user's own place is known: Makkah. */
val defaultPrayerLocation = PrayerLocation(21.4225, 39.8262, "Makkah", isDefault = true)
