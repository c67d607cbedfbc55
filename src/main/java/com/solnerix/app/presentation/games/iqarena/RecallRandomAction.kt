/*
 * Callback that reads the selected kind when it is called, not when it is built, and plays a
 * random passage of that kind.
 */
package com.solnerix.app.presentation.games.iqarena

import androidx.compose.runtime.MutableState

internal class RecallRandomAction(
        private val kind: MutableState<PassageKind>,
        private val playing: MutableState<Passage?>,
) : () -> Unit {
    override fun invoke() {
        playing.value = Passages.random(kind = kind.value)
    }
}
