package com.solnerix.app.data.library

/** One hadith — Arabic original, English and Bengali. */
data class HadithText(
    val book: HadithBook,
    val number: Int,
    val arabic: String,
    val english: String,
    val bengali: String,
    val section: String,
    val grades: List<String>,
    val reference: String,
)
