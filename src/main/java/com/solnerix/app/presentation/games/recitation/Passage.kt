package com.solnerix.app.presentation.games.recitation

import com.solnerix.app.data.library.Ayah

/** One assigned passage: consecutive ayat of one surah. */
data class Passage(val surah: Int, val surahName: String, val from: Int, val to: Int, val ayat: List<Ayah>) {
    val text: String get() = ayat.joinToString(" ") { it.arabic }
    /**
     * A single ayah reads "Ayah 5", while a range uses "Ayat" and an en dash.
     */
    val label: String get() = "Surah $surahName · " + if (from == to) "Ayah $from" else "Ayat $from–$to"
}
