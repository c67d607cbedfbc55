/*
 * Starts a quest from a Talk overlay: it builds a QuestRun for the npc's quest with answers routed
 * through QuranQuestWorldTalkAnswer, then shows that run as a Play overlay.
 */
package com.solnerix.app.presentation.games.quranquest

import androidx.compose.runtime.MutableState

class QuranQuestWorldTalkStart(
    private val overlayValue: Overlay,
    private val world: QuestWorld,
    private val vm: QuranQuestViewModel,
    private val overlayState: MutableState<Overlay?>,
) : () -> Unit {
    override fun invoke() {
        val run = QuestRun((overlayValue as Overlay.Talk).npc.quest, QuranQuestWorldTalkAnswer(vm))
        // For clue runs, clue tracking starts with the run's total before the overlay switches to
        // Play.
        if (run.isClues) world.startClues(run.total)
        overlayState.value = Overlay.Play((overlayValue as Overlay.Talk).npc, run)
    }
}
