package com.solnerix.app.data.library

/** One surah of the mushaf. */
data class Surah(
    val number: Int,
    val arabicName: String,
    val englishName: String,
    val meaning: String,
    val ayahCount: Int,
    val revelation: String,
)
