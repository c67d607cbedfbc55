package com.solnerix.app.presentation.games.quranquest.battle

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solnerix.app.presentation.games.archery.online.Friend
import com.solnerix.app.util.AppNavigator
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * Lobby for battles: quick matchmaking, private rooms, friend challenges and AI practice.
 */
@HiltViewModel
class BattleLobbyViewModel @Inject constructor(
    val repo: BattleRepository,
    savedState: SavedStateHandle,
) : ViewModel() {

    /** Game mode from the nav args; "quran" when absent. */
    val game: String = savedState.get<String>("game") ?: "quran"

    /** Entry stake in coins from the nav args; 0 when absent. */
    var stake by mutableIntStateOf(savedState.get<String>("stake")?.toIntOrNull() ?: 0)
        private set

    /** Quest category id from the nav args; "mixed" when absent. */
    var cat by mutableStateOf(savedState.get<String>("cat") ?: "mixed")
        private set

    val alphabet get() = game == "alphabet"
    val knowledge get() = game == "knowledge"
    val quiz get() = game == "quiz"

    val coins get() = repo.coins

    var phase by mutableStateOf<BLobby>(BLobby.IDLE)
        private set
    var error by mutableStateOf<String?>(null)
    var busy by mutableStateOf(false)
        private set
    /** When the current search started — drives the elapsed timer. */
    var since by mutableLongStateOf(0L)
        private set

    var friends by mutableStateOf<List<Friend>?>(null); private set
    var invited by mutableStateOf<Friend?>(null); private set
    /** Leaderboard rows shown in the lobby. */
    var board by mutableStateOf<List<RatingRow>?>(null); private set
    /** My rank on the leaderboard. */
    var rank by mutableStateOf<Int?>(null); private set
    /** Share the invite link automatically once the room is live. */
    var shareWhenReady by mutableStateOf(false)

    init {
        // Push the chosen mode, stake and category to the repo.
        repo.game = game
        // Only quiz games use a stake.
        repo.stake = if (quiz) stake else 0
        repo.cat = cat
        BattleLaunch.game = game
        viewModelScope.launch {
            val me = repo.loadMe()
            repo.watchChallenges()
            // Rank is looked up only when loadMe returned a player.
            me?.let { rank = repo.myRank(it.rating) }
        }
        refreshFriends()
    }

    /** Switch battle category from the lobby chips; also pushes it to [repo]. */
    fun pickCat(id: String) { cat = id; repo.cat = id }

    /** Refresh the leaderboard and your rank in it. */
    fun refreshBoard() {
        viewModelScope.launch {
            board = repo.leaderboard()
            repo.me.value?.let { rank = repo.myRank(it.rating) }
        }
    }

    /** Set the stake and push it to the repo. */
    fun pickStake(n: Int) { stake = n; repo.stake = n }

    /**
     * friendsSource returns a loader, which is called straight away.
     */
    fun refreshFriends() { viewModelScope.launch { friends = repo.friendsSource()() } }

    /**
     * Stops the challenge watch started in init.
     */
    override fun onCleared() { repo.stopChallenges() }

    /** A quiz game needs enough coins to cover the stake; otherwise an error is shown. */
    private fun canAfford(): Boolean {
        if (quiz && stake > repo.coins) { error = "You need $stake coins for this stake — you have ${repo.coins}. Pick a smaller stake or play for free."; return false }
        return true
    }

    /** Guarded async entry: bail while busy / unfunded, show spinner, clear error. */
    private inline fun guarded(crossinline block: suspend () -> Unit) {
        // Checked and set before launching, so a second tap while a call is in flight does
        // nothing. The finally clears busy even when the block throws or is cancelled.
        if (busy || !canAfford()) return
        busy = true; error = null
        viewModelScope.launch { try { block() } finally { busy = false } }
    }

    fun join(code: String) {
        // Same busy and spinner handling as guarded, but with no coin check.
        if (busy) return
        busy = true; error = null
        viewModelScope.launch { try { joinNow(code) } finally { busy = false } }
    }

    /** Joins a room by its code and starts searching, or shows the repo's error. */
    private suspend fun joinNow(code: String) {
        val e = repo.joinByCode(code)
        // A non-null result from joinByCode is an error message to show.
        if (e != null) { error = e } else { phase = BLobby.SEARCHING; since = System.currentTimeMillis() }
    }

    fun accept(c: BChallenge) { join(c.code) }
    fun decline(c: BChallenge) { viewModelScope.launch { repo.decline(c) } }

    fun cancel() {
        repo.leave()
        invited = null
        phase = BLobby.IDLE
    }

    fun matched() { phase = BLobby.MATCHED }

    fun startOnline() {
        // Clear leftover practice and tournament settings so the match screen plays online.
        BattleLaunch.bot = null
        BattleLaunch.tournament = null
        BattleLaunch.game = game
        // Reset the lobby so it shows the idle screen when the player comes back from the match.
        phase = BLobby.IDLE
        invited = null
        AppNavigator.controller?.navigate("quran_battle_match")
    }

    /** Start a practice match against the AI player at index [i] of [AiPlayers]. */
    fun practice(i: Int) {
        // Leave any room being searched or hosted before starting practice.
        if (phase != BLobby.IDLE) cancel()
        val (name, skill, tier) = AiPlayers[i]
        BattleLaunch.bot = BPlayer("ai_$i", name, null, tier) to skill
        // Each practice match gets a fresh seed.
        BattleLaunch.botSeed = System.nanoTime()
        BattleLaunch.tournament = null
        BattleLaunch.cat = cat
        BattleLaunch.game = game
        AppNavigator.controller?.navigate("quran_battle_match")
    }

    fun quickMatch() = guarded {
        // Here a null result means failure, the opposite of joinByCode.
        val e = repo.quickMatch()
        if (e == null) { error = "Couldn't reach the server. Check your internet." }
        else { phase = BLobby.SEARCHING; since = System.currentTimeMillis() }
    }

    /** Host a private room. Share link optional. */
    fun createRoom(share: Boolean) = guarded {
        invited = null
        val e = repo.createPrivate()
        // shareWhenReady is set only once the room exists, so a failed create never triggers a
        // share.
        if (e == null) { error = "Couldn't create the room." } else { shareWhenReady = share; phase = BLobby.HOSTING }
    }

    /** Challenge a friend; the lobby switches to HOSTING while waiting. */
    fun challenge(f: Friend) = guarded {
        val e = repo.challengeFriend(f)
        if (e == null) { error = "Couldn't send the challenge." }
        else { invited = f; phase = BLobby.HOSTING }
    }

    /** A liveness tick while waiting: send a heartbeat, then retry while still waiting. */
    suspend fun keepAlive() { repo.heartbeat(); repo.retryWhileWaiting() }
}
