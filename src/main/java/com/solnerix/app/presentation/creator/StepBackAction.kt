/*
 * Moves back one step, clearing the error first so a message from the later step is not left
 * showing.
 */
package com.solnerix.app.presentation.creator

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

internal class StepBackAction(
    private val err: MutableState<String?>,
    private val step: MutableIntState,
) : () -> Unit {
    override fun invoke() {
        err.value = null
        step.intValue = step.intValue - 1
    }
}
