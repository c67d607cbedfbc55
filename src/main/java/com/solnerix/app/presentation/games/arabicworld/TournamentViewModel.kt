/*
 * Runs a tournament: start() puts a new AlphabetCup in the shared CupHolder and bumps tick, and
 * finishMatch() submits the player's rating and pays XP, coins and cup rewards through the store.
 */
package com.solnerix.app.presentation.games.arabicworld

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import com.solnerix.app.data.session.UserSession
import javax.inject.Inject

class TournamentViewModel @Inject constructor(
    val store: AwStore,
    val holder: CupHolder,
    private val session: UserSession,
) : ViewModel() {
    var playing by mutableStateOf(false)
    var lastResult by mutableStateOf<Pair<Int, Int>?>(null)
        private set // (player, opp)
    /** Incremented on every start so the screen sees the new cup. */
    var tick by mutableIntStateOf(0); private set

    fun start() {
        val user = session.currentUser.value
        // The name falls back from first name to username, then to "You".
        val me = user?.let { it.firstName.ifBlank { it.username } } ?: "You"
        // The third argument grows with progress: level 5 with 10 mastered gives 800 + 200 + 100 =
        // 1100.
        holder.cup = AlphabetCup(System.nanoTime(), me, 800 + store.level * 40 + store.masteredCount * 10)
        lastResult = null
        tick++
    }

    fun finishMatch(r: GameResult) {
        // Does nothing when no cup has been started.
        val cup = holder.cup ?: return
        val m = cup.myMatch()
        val player = r.rating
        cup.submit(player)
        // The opponent's score comes from whichever side of the match is not the player, or is 0
        // when there is no match.
        lastResult = player to (m?.let { if (it.a.me) it.scoreB else it.scoreA } ?: 0)
        store.bumpToday("matches")
        playing = false
        // XP is rating / 20 + 30, so a rating of 1000 gives 80.
        store.addXp((player / 20) + 30)
        if (m?.winner?.me == true) store.addCoins(20)
        if (cup.champion?.me == true) {
            store.bump("cups"); store.addCoins(200); store.addXp(300)
        }
        store.collectAchievements()
    }
}
