/*
 * Callback bound to one message: it takes the chosen emoji string and reacts to that message
 * through the view model.
 */
package com.solnerix.app.presentation.chat.screen

import androidx.compose.runtime.MutableState
import com.solnerix.app.domain.model.ConversationMessage
import com.solnerix.app.presentation.chat.viewmodel.IndividualChatViewModel

internal class ReactEmojiAction(
    private val viewModel: IndividualChatViewModel,
    private val message: ConversationMessage,
    private val reactionPickerForDelegate: MutableState<ConversationMessage?>,
) : (String) -> Unit {
    override fun invoke(emoji: String) {
        viewModel.react(message, emoji)
        // Runs after react, so the picker state is cleared only once the react call has returned
        // without throwing.
        setReactionPickerFor(reactionPickerForDelegate, null)
    }
}
