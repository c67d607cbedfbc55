/*
 * Records the given call as pending removal in shared state; CancelRemoving or DeleteCallAction
 * later clear it.
 */
package com.solnerix.app.presentation.call

import androidx.compose.runtime.MutableState

internal class MarkRemoving(
    private val item: CallLogItem,
    private val removing: MutableState<CallLogItem?>,
) : () -> Unit {
    override fun invoke() {
        removing.value = item
    }
}
