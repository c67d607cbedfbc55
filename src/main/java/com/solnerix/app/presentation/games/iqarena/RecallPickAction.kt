/*
 * Callback bound to one passage that sets it as the passage being played.
 */
package com.solnerix.app.presentation.games.iqarena

import androidx.compose.runtime.MutableState

internal class RecallPickAction(
        private val ps: Passage,
        private val playing: MutableState<Passage?>,
) : () -> Unit {
    override fun invoke() {
        playing.value = ps
    }
}
