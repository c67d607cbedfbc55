/*
 * Dismiss callback that passes the confirm-reset state and false to setConfirmReset and leaves
 * adhkar counts untouched.
 */
package com.solnerix.app.presentation.dua.screen

internal class ConfirmResetDismiss(
    private val confirmReset: androidx.compose.runtime.MutableState<Boolean>,
) : () -> Unit {

    override fun invoke() {
        setConfirmReset(confirmReset, false)
    }
}
