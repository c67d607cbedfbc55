/*
 * Closes the clear-all confirmation by resetting its flag, deleting nothing, unlike ClearAllCalls.
 */
package com.solnerix.app.presentation.call

import androidx.compose.runtime.MutableState

internal class DismissConfirmClear(
    private val confirmClear: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        confirmClear.value = false
    }
}
