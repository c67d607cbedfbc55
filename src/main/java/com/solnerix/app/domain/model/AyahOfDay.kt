package com.solnerix.app.domain.model

/**
 * Ayah-of-the-day payload.
 */
data class AyahOfDay(
    val surahName: String,
    val ayahNumber: String,
    val arabicText: String,
    val translation: String,
)
