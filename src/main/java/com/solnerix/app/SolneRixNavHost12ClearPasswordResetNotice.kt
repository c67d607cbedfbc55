/*
 * Sets the shared password reset notice state to null, dismissing whatever notice it held.
 */
package com.solnerix.app

import androidx.compose.runtime.MutableState

internal class SolneRixNavHost12ClearPasswordResetNotice(
    private val passwordResetNotice: MutableState<String?>,
) : Function0<Unit> {
    override fun invoke() {
        passwordResetNotice.value = null
    }
}
