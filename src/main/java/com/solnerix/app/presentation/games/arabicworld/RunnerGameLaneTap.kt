/*
 * Moves the player one lane left for a tap on the left half of the input area, and one lane right
 * otherwise.
 */
package com.solnerix.app.presentation.games.arabicworld

import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputScope

private class RunnerGameLaneTap(
    private val scope: PointerInputScope,
    private val lane: MutableIntState,
) : (Offset) -> Unit {
    override fun invoke(offset: Offset) {
        // Lanes stay within 0..2, so a left tap in lane 0 leaves it at 0.
        lane.intValue = if (offset.x < scope.size.width / 2f)
            (lane.intValue - 1).coerceAtLeast(0) else (lane.intValue + 1).coerceAtMost(2)
    }
}
