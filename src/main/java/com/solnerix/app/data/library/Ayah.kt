package com.solnerix.app.data.library

/**
 * One ayah: its Arabic text, a transliteration, and Bengali and English translations.
 */
data class Ayah(
    val surah: Int,
    val number: Int,
    val arabic: String,
    /** Romanized pronunciation. */
    val transliteration: String,
    /** Bengali translation. */
    val bengali: String,
    val english: String,
    val juz: Int,
) {
    /**
     * Surah 2, ayah 255 gives "2:255"; rebuilt on each read and left out of equality.
     */
    val key: String get() = "$surah:$number"
}
