package com.solnerix.app.data.salah

/** The rak'ahs of one prayer, in the order they are prayed. */
data class PrayerRakats(val prayer: String, val parts: List<RakatPart>)
