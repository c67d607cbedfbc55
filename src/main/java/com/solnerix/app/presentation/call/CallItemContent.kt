/*
 * Renders one call row by index, wiring call-back to StartOutgoingCall and delete to MarkRemoving,
 * which only marks the item in shared removing state.
 */
package com.solnerix.app.presentation.call

import android.content.Context

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

import com.solnerix.app.presentation.chat.component.ChatPalette

class CallItemContent(
    private val items: List<CallLogItem>,
    private val palette: ChatPalette,
    private val context: Context,
    private val removing: MutableState<CallLogItem?>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val item = items[index]
        CallRow(
            item = item,
            palette = palette,
            onCallBack = StartOutgoingCall(context, item),
            onDelete = remember(item) { MarkRemoving(item, removing) },
        )
    }
}
