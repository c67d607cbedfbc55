/*
 * Supplies the body of a reaction picker by showing EmojiPanel with a ReactEmojiAction bound to
 * the stored view model, message and picker state.
 */
package com.solnerix.app.presentation.chat.screen

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.solnerix.app.domain.model.ConversationMessage
import com.solnerix.app.presentation.chat.component.EmojiPanel
import com.solnerix.app.presentation.chat.viewmodel.IndividualChatViewModel

internal class ReactionPickerSheetContent(
    private val viewModel: IndividualChatViewModel,
    private val message: ConversationMessage,
    private val reactionPickerForDelegate: MutableState<ConversationMessage?>,
) {
    @Composable
    operator fun invoke(columnScope: ColumnScope) {
        // Each emoji that EmojiPanel reports goes to ReactEmojiAction, which reacts to message and
        // then passes null to setReactionPickerFor.
        EmojiPanel(ReactEmojiAction(viewModel, message, reactionPickerForDelegate))
    }
}
