package com.solnerix.app.presentation.games.quranmemory

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solnerix.app.data.library.Ayah
import com.solnerix.app.data.library.QuranRepository
import com.solnerix.app.data.library.Surah
import javax.inject.Inject
import kotlinx.coroutines.launch
import kotlin.random.Random
import kotlin.ranges.IntRange

/**
 * Drives a match. Pulls the chosen surah's ayahs from [QuranRepository], plus, in
 * surah mode, the ayahs of a few other surahs as extra material for the questions.
 */
class QuranMemoryPlayViewModel @Inject constructor(
    private val quran: QuranRepository,
    val store: QuranMemoryStore,
    private val sel: QmSelection,
    savedState: SavedStateHandle,
) : ViewModel() {

    val mode: QMode = QMode.of(savedState.get<String>("mode"))

    var surah by mutableStateOf<Surah?>(null); private set
    var pool by mutableStateOf<List<Ayah>>(emptyList()); private set
    var questions by mutableStateOf<List<MQ>?>(null); private set
    var learnRange by mutableStateOf<IntRange?>(null); private set
    /** Daily mode starts in learning; other modes start with the questions. */
    var learning by mutableStateOf(mode == QMode.DAILY)
    var failed by mutableStateOf(false); private set
    var result by mutableStateOf<QResult?>(null); private set
    var reward by mutableStateOf<Pair<Int, Int>?>(null); private set
    var newBest by mutableStateOf(false); private set

    /** surah → number of ayahs that come before it in the whole Quran. */
    private var offsets: Map<Int, Int> = emptyMap()
    private var names: Map<Int, String> = emptyMap()
    private var extra: List<Ayah> = emptyList()

    init { load() }

    fun load() {
        failed = false
        viewModelScope.launch {
            val all = quran.surahs()
            val mine = quran.surah(sel.surah)?.map(QuranMemory::clean)
            if (all == null || mine == null) { failed = true; return@launch }
            var acc = 0
            offsets = buildMap {
                // Sorting by number makes each offset the sum of all earlier surahs' ayah counts.
                // If surah 1 has 7 ayahs, surah 2's offset is 7.
                for (s in all.sortedBy { it.number }) { put(s.number, acc); acc += s.ayahCount }
            }
            names = all.associate { it.number to it.englishName }
            surah = all.firstOrNull { it.number == sel.surah }
            pool = mine

            // Only surah mode pulls in other surahs: downloaded featured ones plus a few
            // short ones, up to four besides the chosen surah.
            if (mode == QMode.SURAH) {
                val candidates = (QuranMemory.featured.filter { quran.isDownloaded(it) }
                    .take(4) + listOf(112, 113, 114, 103)).distinct().filter { it != sel.surah }.take(4)
                extra = candidates.flatMap { n ->
                    quran.surah(n)?.map(QuranMemory::clean).orEmpty()
                }
                names = names.filterKeys { it == sel.surah || it in candidates }
            }
            build()
        }
    }

    private fun build() {
        val s = surah ?: return
        val range = when (mode) {
            QMode.DAILY -> store.dailyRange(s.number, s.ayahCount).also { learnRange = it }
            else -> sel.range ?: pool.indices
        }
        questions = QuranMemory.run(mode, pool, range, Random(System.nanoTime()), names, extra)
    }

    /** Global (whole-Quran) position of an ayah. */
    fun globalAyah(a: Ayah): Int = (offsets[a.surah] ?: 0) + a.number

    /**
     * Falls back to the chosen surah's name, since names may have been narrowed.
     */
    fun nameOf(a: Ayah): String = names[a.surah] ?: surah?.englishName.orEmpty()

    fun answered(q: MQ, ok: Boolean) {
        store.answer(q.focus.surah, q.focus.number, ok)
    }

    fun finish(r: QResult) {
        // Stays before store.finish so the comparison uses the best as it stands before this
        // result is recorded.
        newBest = r.score > store.best(mode)
        result = r
        reward = store.finish(mode, r.score, r.correct, r.total, r.chain)
    }

    /**
     * Replays with a new random seed and skips the learning step.
     */
    fun again() { result = null; reward = null; learning = false; build() }
}
