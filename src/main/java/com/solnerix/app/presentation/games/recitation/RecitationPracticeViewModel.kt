/*
 * Runs a recitation practice screen. It picks a passage, loads it through PassageLoader and
 * exposes the result as Compose state for the UI. The passage is the repository's daily one when
 * the saved-state flag "daily" is set, and surah 1, verses 1–4 otherwise. When a recording
 * arrives, recorded() writes a WAV, measures the PCM and gets a verdict, then stores the Judgement
 * and reports the score to the repository. recorded() does nothing until select has loaded a
 * passage, and again() clears the result for another try.
 */
package com.solnerix.app.presentation.games.recitation

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.solnerix.app.data.library.QuranRepository

import dagger.hilt.android.lifecycle.HiltViewModel

import java.io.File

import javax.inject.Inject

import kotlinx.coroutines.launch

@HiltViewModel
class RecitationPracticeViewModel @Inject constructor(
    quran: QuranRepository,
    val repo: RecitationRepository,
    savedState: SavedStateHandle,
) : ViewModel() {

    val daily = savedState.get<Boolean>("daily") ?: false

    val loader = PassageLoader(quran)

    var surah by mutableIntStateOf(1); private set
    var from by mutableIntStateOf(1); private set
    var to by mutableIntStateOf(4); private set
    var passage by mutableStateOf<Passage?>(null); private set
    var failed by mutableStateOf(false); private set

    var judging by mutableStateOf(false); private set
    var judgement by mutableStateOf<Judgement?>(null); private set
    var bonus by mutableIntStateOf(0); private set

    var lastWav: File? = null; private set

    init {
        val (s, f, t) = if (daily) repo.dailyPassage() else Triple(1, 1, 4)
        select(s, f, t)
    }

    fun select(s: Int, f: Int, t: Int) {
        surah = s; from = f; to = t; judgement = null; failed = false
        viewModelScope.launch {
            val loaded = loader.load(s, f, t)
            // If select was called again while this load ran, the older result is dropped so it
            // cannot overwrite the newer choice.
            if (s != surah || f != from || t != to) return@launch
            passage = loaded
            failed = loaded == null
        }
    }

    /** Recording finished: saves the clip, measures it locally and asks the repository for a verdict. */
    fun recorded(pcm: ByteArray, cacheDir: File) {
        // With no loaded passage, nothing happens and judging stays false.
        val p = passage ?: return
        judging = true
        viewModelScope.launch {
            val wav = RecitationRecorder.wav(pcm)
            // A fixed name is used, so each recording replaces the previous file.
            lastWav = File(cacheDir, "my_recitation.wav").apply { writeBytes(wav) }

            val metrics = RecitationRecorder.analyse(pcm)
            val (ai, note) = if (metrics.seconds < 1.5f) {
                null to "short"        // too brief to read — skip the AI call
            } else {
                repo.judge(wav, p.text, p.surah, p.from, p.to, bengali)
            }
            val result = Judgement(ai, metrics, note)
            judgement = result

            repo.recordPractice(result.score)
            // The key is built from the passage bounds; surah 2, verses 1–5 gives "2:1-5".
            repo.saveBest("${p.surah}:${p.from}-${p.to}", result.score)
            // The daily bonus is only claimed in daily mode with a score of at least 40.
            if (daily && result.score >= 40) bonus = repo.markDaily()

            judging = false
        }
    }

    fun again() { judgement = null; bonus = 0 }
}
