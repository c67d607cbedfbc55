/*
 * Private callback that clears the overlay and then calls onBack, but only if the GateDone result
 * passed.
 */
package com.solnerix.app.presentation.games.quranquest

import androidx.compose.runtime.MutableState

private class QuranQuestWorldGateDone(
    private val overlayValue: Overlay,
    private val onBack: () -> Unit,
    private val overlayState: MutableState<Overlay?>,
) : () -> Unit {
    override fun invoke() {
        overlayState.value = null
        // overlayValue must be Overlay.GateDone, or the cast throws.
        if ((overlayValue as Overlay.GateDone).passed) onBack()
    }
}
