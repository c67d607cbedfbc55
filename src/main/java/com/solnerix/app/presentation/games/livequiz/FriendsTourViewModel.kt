package com.solnerix.app.presentation.games.livequiz

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solnerix.app.presentation.games.archery.online.Friend
import com.solnerix.app.presentation.games.quranquest.battle.BattleLaunch
import com.solnerix.app.presentation.games.quranquest.battle.BattleRepository
import com.solnerix.app.presentation.games.quranquest.battle.TourMatch
import com.solnerix.app.util.AppNavigator
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * State and actions of a private Friends Tournament.
 */
class FriendsTourViewModel @Inject constructor(
    val tours: QuizTournamentRepository,
    /** Opens each tournament match as a battle room. */
    val battle: BattleRepository
) : ViewModel() {

    /** Number of entrants for a new tournament. */
    var size by mutableIntStateOf(4)

    /** Entry setting for a new tournament. */
    var entry by mutableIntStateOf(0)

    /** Quiz category for a new tournament; "mixed" by default. */
    var cat by mutableStateOf("mixed")

    /** Error of the last action; cleared whenever a new guarded action starts. */
    var error by mutableStateOf<String?>(null)

    /** True while a guarded call (create / join / start / leave / play) is in flight. */
    var busy by mutableStateOf(false)
        private set

    /** Friends list, loaded once on creation. */
    var friends by mutableStateOf<List<Friend>?>(null)
        private set

    /** Friend usernames already invited this session. */
    var invited by mutableStateOf<Set<String>>(emptySet())
        private set

    /**
     * The tournament match this player is currently waiting in, awaiting their opponent (null = not
     * waiting). Set when a shared room opens; cleared on walkover, cancel, leave or once the battle
     * launches.
     */
    var waitingIn by mutableStateOf<TourMatch?>(null)
        private set

    /** Wall-clock ms when the current wait began. */
    var waitingSince by mutableLongStateOf(0L)
        private set

    /** The signed-in username. */
    val me: String get() = tours.me().username

    init {
        // No tournament being watched: re-attach to the last one, if any.
        if (tours.tour.value == null) tours.lastTour?.let(tours::watch)
        viewModelScope.launch { friends = tours.friends() }
    }

    /** Runs [block] under the busy guard: ignored while another call is in flight, error reset first. */
    private fun guarded(block: suspend () -> Unit) {
        // Busy is set synchronously before launching, so a second tap during the same call is
        // ignored rather than queued.
        if (busy) return
        busy = true
        error = null
        viewModelScope.launch {
            try {
                block()
            } finally {
                // Runs even when the block throws or exits early through return@guarded, so the
                // guard never stays stuck.
                busy = false
            }
        }
    }

    /** Create a new tournament from the size / entry / category settings. */
    fun create() = guarded { error = tours.create(size, entry, cat) }

    /** Join an existing tournament by room [code]. */
    fun join(code: String) = guarded { error = tours.join(code) }

    /** Start the tournament. */
    fun start() = guarded { error = tours.start() }

    /** Leave the tournament; the waiting match is dropped only after the leave call returns. */
    fun leave() = guarded {
        // If leave throws, waitingIn is kept, so the waiting match is still shown.
        tours.leave()
        waitingIn = null
    }

    /** Stop watching the tournament and clear the remembered id so it isn't re-attached. */
    fun forget() {
        // Cleared before stopping, so a later init finds no last tournament to re-attach.
        tours.lastTour = null
        tours.stopWatching()
        waitingIn = null
    }

    /** Send an invite to [f] and mark them invited for the session. */
    fun invite(f: Friend) {
        viewModelScope.launch {
            tours.invite(f)
            // Marked only after the invite call returns; a failed invite leaves the friend
            // unmarked. The set ignores repeat invites.
            invited = invited + f.username
        }
    }

    /**
     * Open this player's room for their tournament match at round [r] slot [m] and bind the
     * tournament match to the battle launch. Derives a deterministic seed from the tournament seed,
     * round and slot, so both players get the same questions.
     */
    fun play(t: QTour, r: Int, m: Int) {
        guarded {
            val roomId = QTour.roomId(t.id, r, m)
            // Both players derive the same seed from the tournament seed, round and slot. The +1
            // keeps round 0 slot 0 from reusing the bare tournament seed. Example: r=1, m=2 gives
            // 1_000_003 + 15_838 + 1 = 1_015_842, which is XORed into t.seed.
            val s = t.seed xor ((r.toLong() * 1_000_003L) + (m.toLong() * 7_919L) + 1L)
            if (battle.openTournamentRoom(roomId, s, t.cat) == null) {
                error = "Couldn't open the match. Check your internet."
                return@guarded
            }
            // A null first player falls back to this player's username.
            val (player) = t.pair(r, m)
            val match = TourMatch(t.id, QTour.key(r, m), roomId, player?.username ?: me)
            BattleLaunch.tournament = match
            BattleLaunch.bot = null
            BattleLaunch.game = "quiz"
            // Don't launch yet: wait for the opponent to join the shared room.
            waitingIn = match
            waitingSince = System.currentTimeMillis()
        }
    }

    /** Stop waiting and report the match as won by this player, then leave the held room. */
    fun walkover() {
        // Does nothing when no match is being waited on.
        val w = waitingIn ?: return
        viewModelScope.launch {
            tours.report(w.tid, w.key, me)
            battle.leave()
            waitingIn = null
        }
    }

    /** Leaves the held room without reporting a result. */
    fun cancelWait() {
        battle.leave()
        waitingIn = null
    }

    /** Launch the live battle for the opened match. */
    fun launchMatch() {
        waitingIn = null
        AppNavigator.controller?.navigate("quran_battle_match")
    }
}
