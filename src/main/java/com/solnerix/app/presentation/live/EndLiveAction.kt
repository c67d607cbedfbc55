/*
 * Ends via the view model after clearing the confirmEnd flag, so the flag is false before end
 * runs.
 */
package com.solnerix.app.presentation.live

import androidx.compose.runtime.MutableState

internal class EndLiveAction(
    private val vm: LiveHostViewModel,
    private val confirmEnd: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        confirmEnd.value = false
        vm.end()
    }
}
