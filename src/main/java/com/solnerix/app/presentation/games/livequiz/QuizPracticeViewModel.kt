package com.solnerix.app.presentation.games.livequiz

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel

import com.solnerix.app.data.learn.LearnProgressStore
import com.solnerix.app.presentation.games.arabicworld.GameResult

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/** ViewModel backing the solo practice mode. Holds the round seed and the
 *  last result; awards XP and records the score on finish. */
@HiltViewModel
class QuizPracticeViewModel @Inject constructor(
    private val wallet: LearnProgressStore,
) : ViewModel() {
    var seed by mutableLongStateOf(System.nanoTime()); private set
    var result by mutableStateOf<GameResult?>(null); private set

    fun finish(r: GameResult) {
        result = r
        // Each correct answer adds 5 XP on top of a base of 10. For example, 7 correct gives 45.
        wallet.addXp(10 + r.correct * 5)
        // This is an integer percentage, rounded down, and a total of 0 records 0 rather than
        // dividing by zero. For example, 7 of 9 records 77.
        wallet.recordScore("live_quiz", if (r.total == 0) 0 else r.correct * 100 / r.total)
    }

    /**
     * A fresh seed makes the next round differ from the last.
     */
    fun again() { result = null; seed = System.nanoTime() }
}
