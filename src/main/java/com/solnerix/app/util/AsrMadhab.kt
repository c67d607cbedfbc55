package com.solnerix.app.util

/**
 * Conventional Asr shadow-length ratio — "Asr begins when an object's shadow reaches this many times its height".
 * 1.0 = Standard (Shafi'i, Maliki, Hanbali); 2.0 = Hanafi.
 */
enum class AsrMadhab(val label: String, val shadowFactor: Double) {
    STANDARD("Standard (Shafi'i, Maliki, Hanbali)", 1.0),
    /**
     * With a factor of 2.0, Asr starts later than Standard.
     */
    HANAFI("Hanafi", 2.0);

    /** Short label text. */
    val shortLabel: String
        get() = if (this == HANAFI) "Hanafi" else "Standard"
}
