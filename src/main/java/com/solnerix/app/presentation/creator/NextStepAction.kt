/*
 * Advances the step counter only when vm.problem returns null for the current step; that result is
 * always stored as the error.
 */
package com.solnerix.app.presentation.creator

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

internal class NextStepAction(
    private val vm: AdsViewModel,
    private val step: MutableIntState,
    private val err: MutableState<String?>,
) : () -> Unit {
    override fun invoke() {
        err.value = vm.problem(step.intValue)
        if (err.value == null) {
            // Below step 3 the counter just increments (2 becomes 3); at 3 or more it submits,
            // passing an ErrorSink over the same error state.
            if (step.intValue < 3) step.intValue = step.intValue + 1
            else vm.submit(ErrorSink(err))
        }
    }
}
