/*
 * Preset click handler that first sets target t on the view model, then calls setShowTarget with
 * false.
 */
package com.solnerix.app.presentation.tasbih

import androidx.compose.runtime.MutableState

class TasbihScreenLambda4_5_1_1_1_1_1(
    private val viewModel: TasbihViewModel,
    private val t: Int,
    private val showTarget: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        viewModel.changeTarget(t)
        setShowTarget(showTarget, false)
    }
}
