/*
 * No-argument callback that advances the letter station by passing its captured steps, store,
 * letter and view model unchanged to letterStationNext, together with the shared step and finished
 * states.
 */
package com.solnerix.app.presentation.games.arabicworld

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

import com.solnerix.app.data.learn.ArabicLetter

/**
 * stepState and finishedState are Compose state holders, so writes made through them can trigger
 * recomposition of readers.
 */
internal class AwLetterStationDoneAction(private val steps: List<String>, private val s: AwStore, private val l: ArabicLetter, private val vm: AwViewModel, private val stepState: MutableIntState, private val finishedState: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        letterStationNext(steps,s,l,vm,stepState,finishedState)
    }
}
