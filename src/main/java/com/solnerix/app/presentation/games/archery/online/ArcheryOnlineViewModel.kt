/*
 * Drives the online archery lobby: Compose state holds the phase, stake, error text and busy flag.
 * The paying actions pass through guard, call the repository inside viewModelScope, then clear
 * busy and either advance the phase or set an error. Matchmaking or joining leads to SEARCHING
 * with a timestamp, while a private room or friend challenge leads to HOSTING. startGame takes the
 * escrow, publishes an ArcheryConfig and returns to IDLE. Challenge watching starts at
 * construction and stops in onCleared.
 */
package com.solnerix.app.presentation.games.archery.online

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solnerix.app.presentation.games.archery.ArcheryConfig
import com.solnerix.app.presentation.games.archery.ArcheryLaunch
import com.solnerix.app.presentation.games.archery.ArcheryMode
import com.solnerix.app.presentation.games.archery.ArcheryStore
import javax.inject.Inject
import kotlinx.coroutines.launch

class ArcheryOnlineViewModel @Inject constructor(
    val repo: ArcheryOnlineRepository,
    val store: ArcheryStore
) : ViewModel() {

    var phase by mutableStateOf(LobbyPhase.IDLE)
        private set
    var tab by mutableStateOf(LobbyTab.RANDOM)
    var stake by mutableIntStateOf(100)
    var error by mutableStateOf<String?>(null)
    var busy by mutableStateOf(false)
        private set
    // When the player started searching.
    var searchStarted by mutableLongStateOf(0L)
        private set

    var friends by mutableStateOf<List<Friend>?>(null)
        private set

    // The friend currently being challenged.
    var invited by mutableStateOf<Friend?>(null)
        private set

    // Whether the private room should be shared once it has been created.
    var shareWhenReady by mutableStateOf(false)
    /**
     * Runs once at construction, before the init block, so any starter grant happens before
     * challenges are watched and friends load.
     */
    val starterJustGranted: Boolean = repo.ensureStarterCoins()
    var coinTick by mutableIntStateOf(0)
        private set
    // Reading coinTick lets refreshCoins() invalidate readers of the balance.
    val coins: Int get() { coinTick; return repo.coins }

    init {
        repo.watchChallenges()
        refreshFriends()
    }

    fun refreshFriends() { viewModelScope.launch { friends = repo.friends() } }

    fun refreshCoins() { coinTick++ }

    // Refuses while a request is in flight or when the player can't afford the stake.
    private fun guard(need: Int): Boolean {
        if (busy) return false
        // For example, with a stake of 100 and 60 coins, this sets the error and returns false,
        // and busy stays false, so the player can retry.
        if (coins < need) { error = "You need $need coins for this stake."; return false }
        // The coroutine launched by each caller sets busy back to false once the repository call
        // returns.
        busy = true; error = null
        return true
    }

    // ── Actions ────────────────────────────────────────────
    fun quickMatch() = run {
        if (guard(stake)) viewModelScope.launch {
            val code = repo.quickMatch(stake)
            busy = false
            if (code != null) { phase = LobbyPhase.SEARCHING; searchStarted = System.currentTimeMillis() }
            else error = "Couldn't reach the server. Check your internet."
        }
    }

    fun createPrivate(share: Boolean = false) = run {
        if (guard(stake)) {
            // Clears any friend left over from an earlier challenge, so the new room is hosted
            // without one.
            invited = null
            viewModelScope.launch {
                val code = repo.createPrivate(stake)
                busy = false
                // The share request is stored only when the room was created; on failure it keeps
                // its previous value.
                if (code != null) { shareWhenReady = share; phase = LobbyPhase.HOSTING }
                else error = "Couldn't create the room. Check your internet."
            }
        }
    }

    fun challenge(f: Friend) = run {
        if (guard(stake)) viewModelScope.launch {
            val code = repo.challengeFriend(f, stake)
            busy = false
            if (code != null) { invited = f; phase = LobbyPhase.HOSTING }
            else error = "Couldn't send the challenge. Check your internet."
        }
    }

    fun accept(c: Challenge) = run {
        // The guard checks the challenge's own stake rather than the selected one. That stake is
        // then copied into stake, so the lobby shows the amount being played for.
        if (guard(c.stake)) {
            stake = c.stake
            viewModelScope.launch {
                val err = repo.joinByCode(c.code)
                busy = false
                if (err != null) error = err
                else { phase = LobbyPhase.SEARCHING; searchStarted = System.currentTimeMillis() }
            }
        }
    }

    fun decline(c: Challenge) { viewModelScope.launch { repo.declineChallenge(c) } }

    fun joinByCode(code: String) {
        if (busy) return
        // Codes shorter than six characters after trimming are rejected here, without setting busy
        // or calling the repository.
        if (code.trim().length < 6) { error = "Enter the 6-letter room code."; return }
        busy = true; error = null
        viewModelScope.launch {
            val err = repo.joinByCode(code)
            busy = false
            if (err != null) error = err
            else { phase = LobbyPhase.SEARCHING; searchStarted = System.currentTimeMillis() }
        }
    }

    fun cancel() {
        // Leaving runs in the background, and the lobby returns to IDLE at once without waiting
        // for it.
        viewModelScope.launch { repo.leave() }
        invited = null
        phase = LobbyPhase.IDLE
    }

    fun onMatched() { phase = LobbyPhase.MATCHED }

    /** Takes the escrow, then builds the match config and hands over to the game. */
    fun startGame(room: Room): Boolean {
        // If the escrow can't be taken, cancel leaves the room and resets the lobby, and the
        // caller gets false.
        if (!repo.takeEscrow()) { error = "Not enough coins."; cancel(); return false }
        ArcheryLaunch.config = ArcheryConfig(
            mode = ArcheryMode.ONLINE,
            distance = room.distance,
            wind = room.wind,
            gusty = false,
            sway = 0.0022f,
            arrows = room.arrows,
            faceRadius = if (room.distance <= 20f) 0.40f else 0.61f
        )
        phase = LobbyPhase.IDLE
        invited = null
        return true
    }

    /**
     * Suspends in the caller's coroutine until the heartbeat and the retry have both returned, in
     * that order.
     */
    suspend fun keepAlive() { repo.heartbeat(); repo.retryWhileWaiting() }

    override fun onCleared() {
        repo.stopChallenges()
    }
}
