package com.solnerix.app.util

/**
 * Prayer-time calculation methods — they differ on Fajr/Isha twilight angles and whether Isha is a fixed
 * number of minutes after Maghrib.
 */
enum class CalcMethod(
    val label: String,
    val region: String,
    val fajrAngle: Double,
    val ishaAngle: Double,
    val ishaMinutes: Int = 0,        // > 0 → Isha is this many minutes after Maghrib
    val maghribAngle: Double? = null, // null → no Maghrib angle set
) {
    MWL("Muslim World League", "Europe, Far East, parts of America", 18.0, 17.0),
    ISNA("ISNA", "North America", 15.0, 15.0),
    EGYPT("Egyptian General Authority", "Africa, Syria, Lebanon", 19.5, 17.5),
    /**
     * Isha is 90 minutes after Maghrib here, so the 0.0 Isha angle is not the rule for this
     * method.
     */
    UMM_AL_QURA("Umm al-Qura, Makkah", "Arabian Peninsula", 18.5, 0.0, ishaMinutes = 90),
    KARACHI("University of Islamic Sciences, Karachi", "India, Bangladesh, Pakistan", 18.0, 18.0),
    /**
     * This is the only method that sets a Maghrib angle. All others leave it null.
     */
    TEHRAN("Institute of Geophysics, Tehran", "Iran", 17.7, 14.0, maghribAngle = 4.5),
    JAKIM("JAKIM", "Malaysia", 20.0, 18.0),
    MOONSIGHTING("Moonsighting Committee", "UK and North America", 18.0, 18.0),
    /**
     * Custom starts from the same 18/17 angles as MWL.
     */
    CUSTOM("Custom", "Your own Fajr and Isha angles", 18.0, 17.0);

    /** Short name of the method. */
    val shortLabel: String
        get() = when (this) {
            // This when has no else branch, so a new constant will not compile until it gets a
            // short label here.
            MWL -> "MWL"
            ISNA -> "ISNA"
            EGYPT -> "Egypt"
            UMM_AL_QURA -> "Umm al-Qura"
            KARACHI -> "Karachi"
            TEHRAN -> "Tehran"
            JAKIM -> "JAKIM"
            MOONSIGHTING -> "Moonsighting"
            CUSTOM -> "Custom"
        }
}
