package com.solnerix.app.data.story

import java.text.Normalizer

object StoryMusicCatalog {

    const val SONG = "song"
    const val NASHEED = "nasheed"
    const val QURAN = "quran"
    const val DAF = "daf"
    const val DUA = "dua"
    const val NATURE = "nature"

    /** All surahs as playable music items (full surah recitation). */
    val surahs: List<MusicItem> by lazy {
        StoryCatalogData.surahs.map { s ->
            MusicItem(
                "surah:${s.number}",
                QURAN,
                "Surah ${s.name}",
                "${s.meaning} · Mishary Rashid Alafasy",
                StoryCatalogData.surahUrl(s.number),
                0,
                s.arabic, s.number.toString(),
                "Mishary Rashid Alafasy", s.name, s.meaning
            )
        }
    }

    /** Surahs split for a "popular first" Quran library: (popular, rest). */
    val surahsPopularFirst: Pair<List<MusicItem>, List<MusicItem>> by lazy {
        // Entries in popular are 1-based surah numbers, so 1 maps to index 0. A number outside the
        // surah range throws on first access.
        val popular = StoryCatalogData.popular.map { surahs[it - 1] }
        // The rest keep catalog order, while the popular list keeps the order given by
        // StoryCatalogData.popular.
        val rest = surahs.filterNot { it in popular }
        popular to rest
    }

    /** Dua-from-the-Quran as playable items (meaning as subtitle, plays the ayah). */
    val duas: List<MusicItem> by lazy {
        StoryCatalogData.duas.map { d ->
            val s = StoryCatalogData.surahs[d.surah - 1]
            MusicItem(
                "dua:${d.surah}:${d.ayah}", "dua", d.title, "${d.meaning} · ${s.name} ${d.surah}:${d.ayah}",
                StoryCatalogData.ayahUrl(d.global), 0, "",
                "${d.surah}:${d.ayah}", "Mishary Rashid Alafasy",
                s.name, d.meaning, "${d.surah}:${d.ayah}"
            )
        }
    }

    /** Built-in ambient sounds (daf + nature) so they appear in the combined search. */
    val builtins: List<MusicItem> by lazy {
        // Category comes from the id prefix: "daf_gentle" becomes DAF, and "rain" becomes NATURE.
        StorySounds.all.map { s ->
            MusicItem(
                "builtin:${s.id}", if (s.id.startsWith("daf")) DAF else NATURE,
                s.title, s.subtitle, "builtin:${s.id}", s.seconds
            )
        }
    }

    // Library category coming from Firestore -> unified category.
    fun libraryCategory(c: String): String = when (c) {
        "recitation" -> QURAN
        "daf" -> DAF
        "dua" -> DUA
        "song", "other" -> SONG
        "nature" -> NATURE
        else -> NASHEED
    }

    /**
     * Unknown Firestore categories fall back to NASHEED. The artist serves as both subtitle and
     * reciter.
     */
    fun library(tracks: List<LibraryTrack>): List<MusicItem> = tracks.map {
        MusicItem("lib:${it.id}", libraryCategory(it.category), it.title, it.artist, it.url, it.seconds, artist = it.artist)
    }

    // ─── Normalization (diacritics + case, Latin & Arabic) ───────────

    fun normalize(s: String): String =
        Normalizer.normalize(s.lowercase(), Normalizer.Form.NFD)
            .filter { Character.isLetterOrDigit(it) && Character.getType(it) != Character.NON_SPACING_MARK.toInt() }

    /** Combined search over the provided loaded library + full surah/dua catalogs + built-ins. */
    fun search(library: List<MusicItem>, query: String): List<MusicItem> {
        // Lowercases, splits accents off by NFD and drops them with all non-letters, so
        // "Al-Fātiḥa" becomes "alfatiha".
        val n = normalize(query)
        // A query of only spaces or punctuation yields no results rather than every item.
        if (n.isEmpty()) return emptyList()
        // sortedBy is stable, so prefix matches come first and each group keeps library, surah,
        // dua, builtin order. The result is capped at 120.
        return (library + surahs + duas + builtins).filter { it.matches(n) }
            .sortedBy { if (it.startsWith(n)) 0 else 1 }
            .take(120)
    }
}
