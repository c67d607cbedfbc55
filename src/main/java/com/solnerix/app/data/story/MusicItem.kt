package com.solnerix.app.data.story

import com.solnerix.app.i18n.Lang

data class MusicItem(
    val id: String,
    val category: String,
    val title: String,
    val subtitle: String,
    val src: String,
    val seconds: Int = 0,
    val arabic: String = "",
    val badge: String = "",
    val artist: String = subtitle,
    val surahName: String = "",
    val meaning: String = "",
    val ref: String = "",
) {
    /** Searchable key, computed once. */
    private val key: String by lazy { StoryMusicCatalog.normalize("$title $subtitle $arabic $badge") }

    fun shownTitle(): String =
        if (category == "quran" && surahName.isNotEmpty())
            /**
             * Translations must keep {0}; the surah name is inserted afterwards.
             */
            Lang.tr("Surah {0}").replace("{0}", Lang.tr(surahName))
        else Lang.tr(title)

    fun shownSubtitle(): String =
        if (meaning.isEmpty()) Lang.tr(subtitle)
        else if (category == "dua") "${Lang.tr(meaning)} · ${Lang.tr(surahName)} ${ref}"
        else "${Lang.tr(meaning)} · ${Lang.tr(artist)}"

    /**
     * Callers must pass a normalized query; q is never normalized here, and empty matches all.
     */
    fun matches(q: String): Boolean {
        if (q.isEmpty()) return true
        if (key.contains(q)) return true
        // Search the LOCALIZED strings too.
        if (shownTitle() != title || shownSubtitle() != subtitle)
            // Runs only if the shown title or subtitle differs from the raw one; normalized per call,
            // unlike the cached key.
            return StoryMusicCatalog.normalize("${shownTitle()} ${shownSubtitle()}").contains(q)
        return false
    }

    /** True if the normalized raw or shown title begins with [q]. */
    fun startsWith(q: String): Boolean =
        StoryMusicCatalog.normalize(title).startsWith(q) ||
            StoryMusicCatalog.normalize(shownTitle()).startsWith(q)
}
