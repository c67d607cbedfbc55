package com.solnerix.app.util

/**
 * Everything, besides the location, that changes the calculated prayer times,
 * bundled so a screen owns one value instead of half a dozen.
 */
data class PrayerConfig(
    val method: CalcMethod = CalcMethod.KARACHI,
    val madhab: AsrMadhab = AsrMadhab.HANAFI,
    val highLatitude: HighLatitudeRule = HighLatitudeRule.ANGLE_BASED,
    val customFajrAngle: Double = 18.0,
    val customIshaAngle: Double = 17.0,
    val adjustments: Map<String, Int> = emptyMap(),
    val manualTimes: Map<String, Int>? = null,
    /** When the mosque's Jamaat starts for each prayer. */
    val jamaatTimes: Map<String, Int> = emptyMap(),
)
