/*
 * Draws the conversation row at a lazy-list index and binds each of its row actions. Open, archive
 * and export call the callback or view model at once. Rename and delete only store the
 * conversation in shared MutableState holders for the caller to act on.
 */
package com.solnerix.app.presentation.ai

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.solnerix.app.data.ai.AiConversation
import com.solnerix.app.presentation.salah.component.shareText

internal class AiHistoryConversationItem(
    private val items: List<AiConversation>,
    private val onOpen: (AiConversation) -> Unit,
    private val renaming: MutableState<AiConversation?>,
    private val vm: AiHomeViewModel,
    private val context: Context,
    private val deleting: MutableState<AiConversation?>,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, i: Int) {
        // An index outside the list throws, so i must come from a count equal to items.size.
        val conversation = items[i]
        ConversationRow(
            conversation,
            { onOpen(conversation) },
            ConversationRenameAction(conversation, renaming),
            ConversationPinAction(vm, conversation),
            { vm.toggleArchive(conversation) },
            { shareText(context, vm.exportText(conversation)) },
            { deleting.value = conversation },
        )
    }
}
