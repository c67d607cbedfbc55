package com.solnerix.app.presentation.games.recitation

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solnerix.app.data.library.QuranRepository
import com.solnerix.app.presentation.games.archery.online.Friend
import javax.inject.Inject
import kotlinx.coroutines.launch

/** Drives one recitation room: passage, recording, judging and submission. */
class RecitationRoomViewModel @Inject constructor(
    quran: QuranRepository,
    val repo: RecitationRepository
) : ViewModel() {

    val loader = PassageLoader(quran)

    /** The passage everyone recites. */
    var passage by mutableStateOf<Passage?>(null); private set
    var judging by mutableStateOf(false); private set
    /** This player's own judged attempt, awaiting submit. */
    var mine by mutableStateOf<Judgement?>(null); private set
    private var pendingWav: ByteArray? = null
    var submitted by mutableStateOf(false); private set
    var error by mutableStateOf<String?>(null)

    var friends by mutableStateOf<List<Friend>?>(null); private set
    var invited by mutableStateOf<Set<String>>(emptySet()); private set

    private var loadedFor: String? = null

    init { viewModelScope.launch { friends = repo.friends() } }

    /** Load the room's passage once per surah and verse range. */
    fun ensurePassage(r: RRoom) {
        val key = "${r.surah}:${r.from}-${r.to}"
        if (loadedFor == key) return
        // The key is set before the load starts, so repeated calls during loading start no second
        // load.
        loadedFor = key
        viewModelScope.launch {
            passage = loader.load(r.surah, r.from, r.to)
            // Clearing the key lets a later call retry the same passage after a failed load.
            if (passage == null) { loadedFor = null; error = "Couldn't load the passage. Check your internet." }
        }
    }

    /** A recitation was recorded — analyse, judge, and stage it (not yet submitted). */
    fun recorded(pcm: ByteArray) {
        val p = passage ?: return
        judging = true
        viewModelScope.launch {
            val wav = RecitationRecorder.wav(pcm)
            val metrics = RecitationRecorder.analyse(pcm)
            // Takes shorter than 1.5 seconds skip the judge call and are staged with a null
            // judgement and the error "short".
            val (judgement, err) = if (metrics.seconds < 1.5f) null to "short"
                else repo.judge(wav, p.text, p.surah, p.from, p.to, bengali)
            mine = Judgement(judgement, metrics, err)
            pendingWav = wav
            judging = false
        }
    }

    /** Discard the current take and record again. */
    fun retake() { mine = null; pendingWav = null }

    /** Upload the judged attempt. */
    fun submit() {
        val m = mine ?: return
        // Submitting needs both the judged attempt and its WAV; retake clears the two together.
        val w = pendingWav ?: return
        judging = true
        viewModelScope.launch {
            if (repo.submit(w, m)) { submitted = true; repo.finishIfReady() }
            else error = "Upload failed — check your internet and try again."
            judging = false
        }
    }

    /** Ask the repository to finish the round if it is ready. */
    fun tick() { viewModelScope.launch { repo.finishIfReady() } }

    /**
     * The result replaces error, so a null result clears any earlier message.
     */
    fun start() { viewModelScope.launch { error = repo.startNow() } }
    fun leave() { viewModelScope.launch { repo.leaveLobby() } }

    fun invite(f: Friend) {
        viewModelScope.launch { repo.invite(f); invited = invited + f.username }
    }

    /**
     * A live room is left open when this ViewModel is cleared; any other status closes it.
     */
    override fun onCleared() { if (repo.room.value?.status != "live") repo.close() }
}
