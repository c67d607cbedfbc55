/*
 * Clears the pending-removal item in shared state, so no call stays marked for deletion.
 */
package com.solnerix.app.presentation.call

import androidx.compose.runtime.MutableState

internal class CancelRemoving(
    private val removing: MutableState<CallLogItem?>,
) : () -> Unit {
    override fun invoke() {
        removing.value = null
    }
}
