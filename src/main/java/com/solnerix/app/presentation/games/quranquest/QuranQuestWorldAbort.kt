/*
 * Private callback that first stops the world's clues, then sets the overlay state to null so no
 * overlay remains.
 */
package com.solnerix.app.presentation.games.quranquest

import androidx.compose.runtime.MutableState

private class QuranQuestWorldAbort(
    private val world: QuestWorld,
    private val overlayState: MutableState<Overlay?>,
) : () -> Unit {
    override fun invoke() {
        world.stopClues()
        overlayState.value = null
    }
}
