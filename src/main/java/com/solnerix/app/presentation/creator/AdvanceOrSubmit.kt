/*
 * Moves a multi-step form forward or submits it. Below step 3 it advances only when vm.problem
 * returns null for the current step, and otherwise shows that message; from step 3 on it submits
 * only when both agreement flags are set.
 */
package com.solnerix.app.presentation.creator

import android.content.Context

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

internal class AdvanceOrSubmit(
    private val vm: PartnerViewModel,
    private val context: Context,
    private val stepState: MutableIntState,
    private val agreeTrueState: MutableState<Boolean>,
    private val agreeTermsState: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        var p: String?
        vm.error = null
        if (stepState.intValue < 3) {
            p = vm.problem(stepState.intValue)
            if (p == null) {
                stepState.intValue = stepState.intValue + 1
                return
            }
            vm.error = p
            return
        }
        if (agreeTrueState.value && agreeTermsState.value) {
            vm.submit(context)
            return
        }
        vm.error = "Tick both boxes to send your application"
        return
    }
}
