/*
 * Callback that takes an index and a label, ignores both, picks a random astronomy question and
 * pauses play.
 */
package com.solnerix.app.presentation.games.iqarena

import androidx.compose.runtime.MutableState
import kotlin.Unit
import kotlin.collections.random

internal class CheckpointStartAction(
        private val question: MutableState<KQ?>,
        private val paused: MutableState<Boolean>,
) : (Int, String) -> Unit {
    override fun invoke(index: Int, label: String) {
        // random() throws when the astronomy bank is empty.
        question.value = ScienceBank.astronomy.random()
        paused.value = true
    }
}
