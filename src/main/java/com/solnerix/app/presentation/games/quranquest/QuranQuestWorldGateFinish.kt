/*
 * Turns a gate's final Int into a GateDone overlay: finishGate for the zone and p1 yields passed,
 * plat and skills, which are stored with p1.
 */
package com.solnerix.app.presentation.games.quranquest

import androidx.compose.runtime.MutableState

class QuranQuestWorldGateFinish(
    private val vm: QuranQuestViewModel,
    private val zone: Zone,
    private val overlayState: MutableState<Overlay?>,
) : (Int) -> Unit {
    override fun invoke(p1: Int) {
        // Destructuring requires finishGate's result to supply at least three components.
        val (passed, plat, skills) = vm.finishGate(zone, p1)
        overlayState.value = Overlay.GateDone(p1, passed, plat, skills)
    }
}
