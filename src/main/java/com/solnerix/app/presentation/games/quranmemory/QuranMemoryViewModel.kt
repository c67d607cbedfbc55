package com.solnerix.app.presentation.games.quranmemory

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solnerix.app.data.library.QuranRepository
import com.solnerix.app.data.library.Surah
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch

/** Drives Quran Memory: surah list, download management and the selection shared with the game engine. */
@HiltViewModel
class QuranMemoryViewModel @Inject constructor(
    private val quran: QuranRepository,
    val store: QuranMemoryStore,
    val sel: QmSelection,
) : ViewModel() {

    var surahs: List<Surah>? by mutableStateOf(null)
        private set

    /** True when the catalogue failed to load. */
    var failed by mutableStateOf(false)
        private set


    /** The surah currently being browsed in detail (persisted). */
    var selected by mutableIntStateOf(store.lastSurah)
        private set

    /** The ayah range picked for the next attempt — null means the whole surah. */
    var section by mutableStateOf<IntRange?>(null)
        private set

    /** True while the selected surah is being downloaded. */
    var loadingSurah by mutableStateOf(false)
        private set

    /** True once the selected surah is on this device. */
    var ready by mutableStateOf(false)
        private set

    /** Bumps on every [refresh]. */
    var tick by mutableIntStateOf(0)
        private set

    init { load() }

    /** Surahs in a friendly order: featured first, then the rest in catalogue order. */
    val ordered: List<Surah>
        get() {
            val all = surahs ?: return emptyList()
            val byNumber = all.associateBy { it.number }
            val featured = QuranMemory.featured.mapNotNull { byNumber[it] }
            // Featured numbers missing from the catalogue are dropped above; excluding them here
            // keeps each surah listed once.
            val rest = all.filter { it.number !in QuranMemory.featured }
            return featured + rest
        }

    val current: Surah? get() = surahs?.firstOrNull { it.number == selected }

    /** Ayah counts keyed by surah number. */
    val counts: Map<Int, Int> get() = surahs?.associate { it.number to it.ayahCount } ?: emptyMap()

    fun load() {
        // Reset before retrying so a previous failure is not shown while loading.
        failed = false
        viewModelScope.launch {
            surahs = quran.surahs()
            failed = surahs == null
            // Runs even when the catalogue failed, so the stored surah's download state and shared
            // selection are still synced.
            pick(selected) // restore the last studied surah and sync its state
        }
    }

    /** Force a re-read of download state after the catalogue has changed. */
    fun refresh() { tick++ }

    /** Switch to an already-downloaded surah (instant) or download it on demand. */
    fun pick(n: Int) {
        selected = n
        // Clearing the range here and in the shared selection keeps a previous surah's range from
        // reaching the game.
        section = null
        store.lastSurah = n
        sel.surah = n
        sel.range = null
        loadingSurah = false
        ready = quran.isDownloaded(n)
        if (!ready) download()
    }

    /** Downloads the selected surah in the background. */
    fun download() {
        loadingSurah = true
        // Captured before launching so the result is matched to the surah it was requested for.
        val n = selected
        viewModelScope.launch {
            val result = quran.surah(n)
            // Only the latest request may update state; a download finishing after the user
            // switched surahs leaves the new surah's flags alone.
            if (n == selected) { // ignore if the user picked another surah meanwhile
                ready = result != null
                loadingSurah = false
            }
        }
    }

    /** Pick an ayah range (a 20-ayah section) and make it the game's selection. */
    fun pickSection(r: IntRange?) {
        section = r
        sel.range = r
    }

    /** The split offers (1–20, 21–40, …) for the current surah — empty when it's short enough whole. */
    val sections: List<IntRange>
        get() {
            val total = current?.ayahCount ?: return emptyList()
            // Up to 25 ayahs are offered whole; 26 already splits into 0 until 20 and 20 until 26.
            if (total <= 25) return emptyList()
            val step = 20
            // Ranges are zero-based and the last may be shorter: 45 ayahs give 0 until 20, 20
            // until 40, 40 until 45.
            return (0 until total step step).map { start -> start until minOf(start + step, total) }
        }
}
