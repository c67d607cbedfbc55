/*
 * Deletes the single marked call for uid, then clears the removing state that MarkRemoving set,
 * ending the pending removal.
 */
package com.solnerix.app.presentation.call

import androidx.compose.runtime.MutableState
import kotlin.collections.listOf

internal class DeleteCallAction(
    private val item: CallLogItem,
    private val uid: String,
    private val removing: MutableState<CallLogItem?>,
) : () -> Unit {
    override fun invoke() {
        deleteCalls(uid, listOf(item))
        removing.value = null
    }
}
