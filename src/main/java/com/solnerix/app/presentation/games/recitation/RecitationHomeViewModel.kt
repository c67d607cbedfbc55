/*
 * Holds the recitation home screen's state in Compose-observable fields: refresh loads the
 * player's own rating and a leaderboard, while quick, create and join each send one repository
 * call through run, which allows only one action at a time and then either stores an error or goes
 * to the room.
 */
package com.solnerix.app.presentation.games.recitation

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solnerix.app.presentation.games.quranquest.battle.RatingRow
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch

@HiltViewModel
class RecitationHomeViewModel @Inject constructor(val repo: RecitationRepository) : ViewModel() {

    var me by mutableStateOf<RatingRow?>(null); private set
    var board by mutableStateOf<List<RatingRow>?>(null); private set
    var busy by mutableStateOf(false); private set
    var error by mutableStateOf<String?>(null)
    var tick by mutableIntStateOf(0); private set

    /**
     * tick changes at once, before the coroutine loads anything; board keeps only the first ten
     * rows.
     */
    fun refresh() { tick++; viewModelScope.launch { me = repo.myRating(); board = repo.leaderboard().take(10) } }

    // Runs one room action; a non-null result is an error message, null opens the room.
    private fun run(block: suspend () -> String?) {
        // Calls made while an action is still running are dropped, not queued.
        if (busy) return
        busy = true; error = null
        viewModelScope.launch {
            // The finally block clears busy even when block throws, so later actions still run.
            try { val e = block(); if (e != null) error = e else go("recitation_room") } finally { busy = false }
        }
    }

    fun quick(size: Int) = run { repo.quickMatch(size) }
    fun create(size: Int, passage: Triple<Int, Int, Int>, entry: Int) = run { repo.create(size, true, passage, entry) }
    fun join(code: String) = run { repo.joinByCode(code) }
}
