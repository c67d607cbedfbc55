/*
 * Confirm handler that resets the view model first and then calls setConfirmReset with false.
 */
package com.solnerix.app.presentation.tasbih

import androidx.compose.runtime.MutableState

class TasbihScreenLambda4_7_1(
    private val viewModel: TasbihViewModel,
    private val confirmReset: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        viewModel.reset()
        setConfirmReset(confirmReset, false)
    }
}
