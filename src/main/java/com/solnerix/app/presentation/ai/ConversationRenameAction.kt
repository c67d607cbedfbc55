/*
 * Callback that starts renaming a conversation by storing it in the shared renaming state.
 */
package com.solnerix.app.presentation.ai

internal class ConversationRenameAction(private val conversation: com.solnerix.app.data.ai.AiConversation, private val renaming: androidx.compose.runtime.MutableState<com.solnerix.app.data.ai.AiConversation?>) : () -> Unit {
    override fun invoke() {
        renaming.value = conversation
    }
}
