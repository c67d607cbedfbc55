/*
 * Click handler that calls setShowTarget with the held state and false.
 */
package com.solnerix.app.presentation.tasbih

import androidx.compose.runtime.MutableState

class TasbihScreenLambda4_4_1_1(
    private val showTarget: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        setShowTarget(showTarget, false)
    }
}
