/*
 * Callback object that, when invoked, passes the shared confirm-reset state and false to
 * setConfirmReset.
 */
package com.solnerix.app.presentation.dua.screen

internal class ClearConfirmDismiss(
    private val confirmReset: androidx.compose.runtime.MutableState<Boolean>,
) : () -> Unit {

    override fun invoke() {
        setConfirmReset(confirmReset, false)
    }
}
