/*
 * Turns a finished archery run into saved progress. finish reads the engine's totals, records
 * shots, saves the result for the run's mode in ArcheryStore, awards XP through LearnProgressStore
 * and then bumps tick. tick is Compose state, so UI that reads the stores recomposes after a run.
 * starterJustGranted takes its value from online.ensureStarterCoins() when the view model is built
 * and stays true until dismissStarter clears it.
 */
package com.solnerix.app.presentation.games.archery

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel

import com.solnerix.app.data.learn.LearnProgressStore
import com.solnerix.app.data.session.UserSession
import com.solnerix.app.presentation.games.archery.online.ArcheryOnlineRepository

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

@HiltViewModel
class ArcheryViewModel @Inject constructor(
    val store: ArcheryStore,
    private val learn: LearnProgressStore,
    private val userSession: UserSession,
    val online: ArcheryOnlineRepository,
) : ViewModel() {
    // Bumped after each finished run so UI reading the stores re-reads its stats.
    var tick: Int by mutableIntStateOf(0); private set
    /** True when the starter coins were just granted. */
    var starterJustGranted: Boolean by mutableStateOf(online.ensureStarterCoins()); private set
    fun touch() { tick++ }
    fun dismissStarter() { starterJustGranted = false }
    val coins: Int get() = learn.coins
    /**
     * Uses the first name, falls back to the username when that is blank, and shows "You" when no
     * user is signed in.
     */
    val playerName: String get() = userSession.currentUser.value?.let { it.firstName.ifBlank { it.username } } ?: "You"

    /** Persists the result, grants XP for the run, and returns the star count. */
    fun finish(e: ArcheryEngine): Int {
        val cfg = e.cfg
        store.addShots(e.shots, e.bullseyes)
        val stars = when (cfg.mode) {
            ArcheryMode.CLASSIC -> {
                // XP uses integer division: a score of 81 with 2 stars gives 81/4 + 2*10 = 20 + 20
                // = 40.
                val st = ArcheryLevels.stars(e.score, cfg.maxScore)
                store.saveLevel(cfg.level, e.score, st)
                learn.addXp(e.score / 4 + st * 10); st
            }
            ArcheryMode.TIME -> { store.saveBest("time", e.score); learn.addXp(e.score / 5); 0 }
            ArcheryMode.RUSH -> { store.saveBest("rush", e.score); learn.addXp(e.score / 4); 0 }
            // Only a score strictly above the bot's records a win and 30 XP. A tie or a loss gives
            // 8 XP.
            ArcheryMode.VS_AI -> { if (e.score > e.botScore) { store.addWin(); learn.addXp(30) } else learn.addXp(8); 0 }
            // For example, 35 shots give 20 XP.
            ArcheryMode.PRACTICE -> { learn.addXp(e.shots.coerceAtMost(20)); 0 }
            else -> 0
        }
        // Runs after all writes, so readers triggered by the new tick see the updated values.
        touch()
        return stars
    }
}
