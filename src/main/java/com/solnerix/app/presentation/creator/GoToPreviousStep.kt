/*
 * Moves the shared step counter back by one and clears the view model's error message, so no
 * earlier message stays shown.
 */
package com.solnerix.app.presentation.creator

import androidx.compose.runtime.MutableIntState

internal class GoToPreviousStep(
    private val vm: PartnerViewModel,
    private val stepState: MutableIntState
) : () -> Unit {
    override fun invoke() {
        vm.error = null
        stepState.intValue = stepState.intValue - 1
        return
    }
}
