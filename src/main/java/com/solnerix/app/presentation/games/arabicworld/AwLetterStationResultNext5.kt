/*
 * Result callback that ignores the GameResult it receives and moves the letter station on by
 * calling letterStationNext with its captured steps, store, letter, view model and states.
 */
package com.solnerix.app.presentation.games.arabicworld

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

import com.solnerix.app.data.learn.ArabicLetter

internal class AwLetterStationResultNext5(private val steps: List<String>, private val s: AwStore, private val l: ArabicLetter, private val vm: AwViewModel, private val stepState: MutableIntState, private val finishedState: MutableState<Boolean>) : (GameResult) -> Unit {
    /**
     * result goes unused, unlike AwLetterTraceResultAction, which records the score before
     * advancing.
     */
    override fun invoke(result: GameResult) {
        letterStationNext(steps,s,l,vm,stepState,finishedState)
    }
}
