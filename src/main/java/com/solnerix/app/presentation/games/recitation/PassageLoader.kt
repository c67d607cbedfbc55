package com.solnerix.app.presentation.games.recitation

import com.solnerix.app.data.library.Ayah
import com.solnerix.app.data.library.QuranRepository
import com.solnerix.app.data.library.Surah
import com.solnerix.app.presentation.games.quranmemory.QuranMemory

/**
 * Loads the actual ayahs for a surah + range and converts an ayah
 * to its global Quran ayah number.
 */
class PassageLoader(private val quran: QuranRepository) {
    /** surah number → count of all ayahs in the surahs before it. */
    private var offsets: Map<Int, Int> = emptyMap()

    /** surah number → English name (populated when the surah index loads). */
    private var names: Map<Int, String> = emptyMap()
    /** surah number → total ayah count. */
    private var counts: Map<Int, Int> = emptyMap()

    fun getNames(): Map<Int, String> = names
    fun getCounts(): Map<Int, Int> = counts

    suspend fun load(surah: Int, from: Int, to: Int): Passage? {
        // The surah index loads once. If it fails, null is returned and the next call retries.
        if (offsets.isEmpty()) {
            val all = quran.surahs() ?: return null
            var g = 0
            val map = mutableMapOf<Int, Int>()
            // Offsets run in surah-number order. If surah 1 has 7 ayahs, surah 2 starts at 7, so
            // its ayah 3 is global 10.
            all.sortedBy { it.number }.forEach { map[it.number] = g; g += it.ayahCount }
            offsets = map
            names = all.associate { it.number to it.englishName }
            counts = all.associate { it.number to it.ayahCount }
        }
        val cleaned = (quran.surah(surah) ?: return null).map { QuranMemory.clean(it) }
        // The range is inclusive. A range that is reversed or outside the surah gives an empty
        // slice and null.
        val slice = cleaned.filter { it.number in from..to }
        if (slice.isEmpty()) return null
        return Passage(surah, names[surah] ?: surah.toString(), from, to, slice)
    }

    /**
     * An unknown surah, or a call before any load, uses offset 0.
     */
    fun global(a: Ayah) = (offsets[a.surah] ?: 0) + a.number
}
