/*
 * Callback that opens the zone's gate by setting the overlay to Overlay.Gate, holding a GateRun
 * whose answers are passed to recordAnswer.
 */
package com.solnerix.app.presentation.games.quranquest

import androidx.compose.runtime.MutableState

class QuranQuestWorldGateStart(
    private val zone: Zone,
    private val vm: QuranQuestViewModel,
    private val overlayState: MutableState<Overlay?>,
) : () -> Unit {
    override fun invoke() {
        overlayState.value = Overlay.Gate(GateRun(zone) { correct -> vm.recordAnswer(correct) })
    }
}
