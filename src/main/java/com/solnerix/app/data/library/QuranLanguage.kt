package com.solnerix.app.data.library

/**
 * A Quran text to render alongside the Arabic.
 *
 * [rtl] marks script that must lay out right-to-left; everything else is
 * rendered left-to-right.
 */
data class QuranLanguage(
    val id: String,
    val name: String,
    val english: String,
    val translator: String,
    val rtl: Boolean = false,
)
