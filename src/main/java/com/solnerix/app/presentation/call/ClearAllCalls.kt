/*
 * Closes the clear-all confirmation, then deletes every loaded call for uid; with no loaded list
 * it passes an empty list.
 */
package com.solnerix.app.presentation.call

import androidx.compose.runtime.MutableState

internal class ClearAllCalls(
    private val confirmClear: MutableState<Boolean>,
    private val items: MutableState<List<CallLogItem>?>,
    private val uid: String,
) : () -> Unit {
    override fun invoke() {
        confirmClear.value = false
        deleteCalls(uid, items.value ?: emptyList())
    }
}
