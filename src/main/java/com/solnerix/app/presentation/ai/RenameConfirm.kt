/*
 * Builds a callback that reads name.value when it is clicked, not when it is built, so later edits
 * are included. It passes that name to the view model's rename and only then sets the renaming
 * state to null.
 */
package com.solnerix.app.presentation.ai

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.solnerix.app.data.ai.AiConversation

@Composable
internal fun RenameConfirm(
    vm: AiChatViewModel,
    conversation: AiConversation,
    name: MutableState<String>,
    renaming: MutableState<AiConversation?>
) = {
    vm.rename(conversation, name.value)
    renaming.value = null
}
