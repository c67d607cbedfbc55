/*
 * Keeps the Compose state for a Quran reader: the surah list, the open surah's ayahs, search hits,
 * saved bookmarks, favourites and notes, the chosen translations and display settings, all backed
 * by QuranRepository. Each load starts a coroutine in viewModelScope that writes its result into
 * mutableStateOf fields the UI observes. loadSurah fetches ayahs and then calls loadTranslations,
 * which fills in the built-in Bengali and English texts and fetches any other selected
 * translation. Saved data is read from the repository at construction and read again after each
 * change. Short messages go through show, which clears the toast after two seconds.
 */
package com.solnerix.app.presentation.ai

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solnerix.app.data.library.Ayah
import com.solnerix.app.data.library.AyahSearchHit
import com.solnerix.app.data.library.QuranRepository
import com.solnerix.app.data.library.Surah
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class QuranViewModel @Inject constructor(private val repo: QuranRepository) : ViewModel() {

    var surahs by mutableStateOf<List<Surah>>(emptyList()); private set
    var loadingList by mutableStateOf(false); private set
    var listError by mutableStateOf(false); private set

    var ayahs by mutableStateOf<List<Ayah>>(emptyList()); private set
    var loadingSurah by mutableStateOf(false); private set
    var surahError by mutableStateOf(false); private set
    /**
     * Zero until a surah is opened; loadSurah compares it against the requested number to drop
     * results that arrive after another surah was opened.
     */
    var openSurah by mutableStateOf(0); private set

    /**
     * Null means no active query; an empty list means a search ran and found nothing or failed.
     */
    var hits by mutableStateOf<List<AyahSearchHit>?>(null); private set
    var searching by mutableStateOf(false); private set
    private var searchJob: Job? = null

    var bookmarks by mutableStateOf(repo.bookmarks()); private set
    var favorites by mutableStateOf(repo.favorites()); private set
    var lastRead by mutableStateOf(repo.lastRead); private set
    /** Keys of ayahs that have a saved note. */
    var noted by mutableStateOf(repo.notedKeys().toSet()); private set
    var toast by mutableStateOf<String?>(null); private set

    // ── Translations (up to 3) + display prefs ──
    var translationIds by mutableStateOf(repo.translations); private set
    var showArabic by mutableStateOf(repo.showArabic); private set
    var showTransliteration by mutableStateOf(repo.showTransliteration); private set
    var arabicSize by mutableStateOf(repo.arabicSize); private set
    var translationSize by mutableStateOf(repo.translationSize); private set
    /** Fetched per-ayah text for the requested translations: number → (id → text). */
    var translations by mutableStateOf<Map<Int, Map<String, String>>>(emptyMap()); private set
    var loadingTranslations by mutableStateOf(false); private set
    private var translationJob: Job? = null

    /** Bengali and English come with the ayahs; any other selected translation is fetched. */
    fun loadTranslations() {
        val surah = ayahs.firstOrNull()?.surah ?: return
        // Maps each ayah number to the texts that come with it, keyed by the same ids that
        // translationIds uses.
        translations = ayahs.associate {
            it.number to buildMap {
                put("bn.bengali", it.bengali)
                put("en.sahih", it.english)
            }
        }.toMutableMap()
        val extra = translationIds.filter {
            it != "bn.bengali" && it != "en.sahih"
        }
        // Cancels an earlier fetch so its results cannot merge into the map that was just rebuilt.
        translationJob?.cancel()
        if (extra.isEmpty()) { loadingTranslations = false; return }
        loadingTranslations = true
        translationJob = viewModelScope.launch {
            for (id in extra) {
                val map = repo.translation(surah, id) ?: continue
                if (ayahs.firstOrNull()?.surah != surah) return@launch   // navigated away
                // Adds the fetched text under id to each ayah that the fetched map covers; for
                // example, if the map holds only ayah 1, then only ayah 1 gains the new entry and
                // the others keep what they had.
                translations = translations.mapValues { (n, m) ->
                    map[n]?.let { m + (id to it) } ?: m
                }
            }
            loadingTranslations = false
        }
    }

    /** Toggle a translation; returns a message when the change can't happen. */
    fun toggleTranslation(id: String): String? {
        // The last remaining translation cannot be removed.
        if (id in translationIds && translationIds.size == 1) return "Keep at least one translation"
        // Removes the id if it is present, or adds it while fewer than 3 are selected; with 3
        // already selected, adding another returns the message and nothing changes.
        translationIds = if (id in translationIds) translationIds - id
        else if (translationIds.size < 3) translationIds + id
        else return "You can show up to 3 translations — remove one first"
        repo.translations = translationIds
        loadTranslations()
        return null
    }

    /**
     * Each parameter defaults to its current value, so a caller passes only the setting it
     * changes.
     */
    fun updateDisplay(arabic: Boolean = showArabic, translit: Boolean = showTransliteration,
                      arSize: Float = arabicSize, trSize: Float = translationSize) {
        repo.showArabic = arabic; repo.showTransliteration = translit
        repo.arabicSize = arSize; repo.translationSize = trSize
        showArabic = arabic; showTransliteration = translit
        arabicSize = arSize; translationSize = trSize
    }

    /** Re-reads what the surah view may have changed since this reader opened. */
    fun reloadSaved() {
        bookmarks = repo.bookmarks(); favorites = repo.favorites(); lastRead = repo.lastRead; noted = repo.notedKeys().toSet()
    }

    fun loadList() {
        // Loads only once; after a failure the list stays empty, so a later call tries again.
        if (surahs.isNotEmpty() || loadingList) return
        loadingList = true; listError = false
        viewModelScope.launch {
            val list = repo.surahs()
            surahs = list ?: emptyList()
            listError = list == null
            loadingList = false
        }
    }

    fun loadSurah(n: Int, force: Boolean = false) {
        // With force set, the same surah is fetched again, which lets a failed load be retried.
        if (openSurah == n && ayahs.isNotEmpty() && !force) return
        // Clears the old ayahs first, so the previous surah is not shown while the new one loads.
        openSurah = n; loadingSurah = true; surahError = false; ayahs = emptyList()
        viewModelScope.launch {
            // loadList starts its own coroutine and returns at once, so the surah fetch does not
            // wait for the names.
            loadList() // make sure names resolve
            val list = repo.surah(n)
            if (openSurah != n) return@launch   // another surah was opened meanwhile
            ayahs = list ?: emptyList()
            surahError = list == null
            loadingSurah = false
            if (list != null) loadTranslations()
        }
    }

    fun surahName(n: Int): String = surahs.firstOrNull { it.number == n }?.englishName ?: "Surah $n"

    /** Debounced search, restarted on every new query. */
    fun search(q: String) {
        searchJob?.cancel()
        if (q.isBlank()) { hits = null; searching = false; return }
        searchJob = viewModelScope.launch {
            // Debounce: a new query within 450 ms cancels this job before it searches or sets
            // searching.
            delay(450)
            searching = true
            // Search the unvowelled Arabic text when the query is in Arabic script, the Bangla
            // translation when it looks Bangla, else English.
            val edition = when {
                // These are the Unicode Arabic (U+0600–U+06FF) and Bengali (U+0980–U+09FF) blocks;
                // one matching character is enough to choose that edition.
                q.any { it.code in 0x0600..0x06FF } -> "quran-simple-clean"
                q.any { it.code in 0x0980..0x09FF } -> "bn.bengali"
                else -> "en.sahih"
            }
            val list = repo.search(q, edition)
            hits = list ?: emptyList()
            searching = false
        }
    }

    /**
     * The position is saved as a surah-to-ayah pair, then read back from the repository.
     */
    fun markRead(a: Ayah) { repo.lastRead = a.surah to a.number; lastRead = repo.lastRead }

    fun toggleBookmark(a: Ayah) {
        // The repository returns the new state, and the list is read again so it matches storage.
        val on = repo.toggleBookmark(a.key); bookmarks = repo.bookmarks()
        show(if (on) "Bookmarked ${a.key}" else "Bookmark removed")
    }

    fun toggleFavorite(a: Ayah) {
        val on = repo.toggleFavorite(a.key); favorites = repo.favorites()
        show(if (on) "Added to favourites" else "Removed from favourites")
    }

    fun note(key: String) = repo.note(key)
    fun saveNote(key: String, text: String) {
        repo.setNote(key, text); noted = repo.notedKeys().toSet(); show("Note saved")
    }

    fun isDownloaded(n: Int) = repo.isDownloaded(n)

    fun show(message: String) {
        toast = message
        // Clears only if the toast is still this message, so a newer message shown within the two
        // seconds is not cut short.
        viewModelScope.launch { delay(2000); if (toast == message) toast = null }
    }
}
