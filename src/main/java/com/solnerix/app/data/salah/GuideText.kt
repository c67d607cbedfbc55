package com.solnerix.app.data.salah

/**
 * Wording for a prayer's reference guide: the Arabic text, its
 * transliteration, and Bengali and English renderings.
 */
data class GuideText(
    val arabic: String = "",
    val transliteration: String = "",
    val bengali: String = "",
    val english: String = "",
)
