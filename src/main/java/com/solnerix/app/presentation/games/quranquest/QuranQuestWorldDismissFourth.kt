/*
 * Private callback that sets the shared overlay state to null, leaving no overlay in it.
 */
package com.solnerix.app.presentation.games.quranquest

import androidx.compose.runtime.MutableState

private class QuranQuestWorldDismissFourth(
    private val overlayState: MutableState<Overlay?>,
) : () -> Unit {
    override fun invoke() {
        overlayState.value = null
    }
}
