/*
 * Handler that calls setConfirmReset with false and leaves the view model untouched.
 */
package com.solnerix.app.presentation.tasbih

import androidx.compose.runtime.MutableState

class TasbihScreenLambda4_6_1(
    private val confirmReset: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        setConfirmReset(confirmReset, false)
    }
}
