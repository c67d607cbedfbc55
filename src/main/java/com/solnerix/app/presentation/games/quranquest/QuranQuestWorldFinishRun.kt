/*
 * Suspend callback that ends a play run: it stops the world's clues, then replaces the overlay
 * with a Result built from the Play overlay's npc, its run and the outcome of finishQuest on that
 * run.
 */
package com.solnerix.app.presentation.games.quranquest

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

class QuranQuestWorldFinishRun(
    private val world: QuestWorld,
    private val overlayValue: Overlay,
    private val vm: QuranQuestViewModel,
    private val overlayState: MutableState<Overlay?>,
) {
    suspend operator fun invoke(p1: CoroutineScope) {
        world.stopClues()
        // overlayValue must be an Overlay.Play, or each cast throws ClassCastException.
        overlayState.value = Overlay.Result(
            (overlayValue as Overlay.Play).npc,
            (overlayValue as Overlay.Play).run,
            vm.finishQuest((overlayValue as Overlay.Play).run),
        )
    }
}
