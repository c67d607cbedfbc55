/*
 * Holds the live-quiz home screen's Compose state: the player's rating row, rank, up to ten
 * leaderboard rows and coins. refresh() copies coins from the wallet at once, sets the battle
 * repository's game to "quiz", then loads the rows in a coroutine.
 */
package com.solnerix.app.presentation.games.livequiz

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.solnerix.app.data.learn.LearnProgressStore
import com.solnerix.app.presentation.games.quranquest.battle.BattleRepository
import com.solnerix.app.presentation.games.quranquest.battle.RatingRow

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlinx.coroutines.launch

@HiltViewModel
class LiveQuizHomeViewModel @Inject constructor(
    private val battle: BattleRepository,
    val tours: QuizTournamentRepository,
    private val wallet: LearnProgressStore,
) : ViewModel() {

    /**
     * These three stay null until refresh's coroutine assigns them.
     */
    var me by mutableStateOf<RatingRow?>(null); private set
    var rank by mutableStateOf<Int?>(null); private set
    var board by mutableStateOf<List<RatingRow>?>(null); private set
    var coins by mutableIntStateOf(wallet.coins); private set

    fun refresh() {
        coins = wallet.coins
        battle.game = "quiz"
        viewModelScope.launch {
            me = battle.loadMe()
            // Rank is requested only when a row was loaded; otherwise it keeps its earlier value.
            me?.let { rank = battle.myRank(it.rating) }
            board = battle.leaderboard().take(10)
        }
    }
}
