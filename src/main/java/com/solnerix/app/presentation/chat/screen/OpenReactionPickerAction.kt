/*
 * Moves a message from the shared action state to the reaction picker state: the picker state is
 * set first, then the action state is cleared to null.
 */
package com.solnerix.app.presentation.chat.screen

import androidx.compose.runtime.MutableState
import com.solnerix.app.domain.model.ConversationMessage

class OpenReactionPickerAction(
    private val message: ConversationMessage,
    private val reactionPickerFor: MutableState<ConversationMessage?>,
    private val actionFor: MutableState<ConversationMessage?>,
) : () -> Unit {
    override fun invoke() {
        reactionPickerFor.value = message
        actionFor.value = null
    }
}
