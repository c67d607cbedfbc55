/*
 * Handles the gesture that opens actions for a message. In selection mode it toggles the message's
 * selection instead. Otherwise it marks the message as the action target through the shared
 * actionFor state.
 */
package com.solnerix.app.presentation.chat.screen

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.platform.SoftwareKeyboardController
import com.solnerix.app.domain.model.ConversationMessage
import com.solnerix.app.presentation.chat.viewmodel.IndividualChatUiState
import com.solnerix.app.presentation.chat.viewmodel.IndividualChatViewModel

internal class MessageActionOpener(
    private val viewModel: IndividualChatViewModel,
    private val message: ConversationMessage,
    private val keyboard: SoftwareKeyboardController?,
    private val state: State<IndividualChatUiState>,
    private val actionFor: MutableState<ConversationMessage?>,
) : Function0<Unit> {
    override operator fun invoke() {
        when {
            // Selection mode is checked first, so any message, "pending_" ones included, can be
            // toggled.
            state.value.isSelecting -> viewModel.toggleSelect(message)
            // Outside selection mode, messages whose id starts with "pending_" get no action
            // target, and nothing happens.
            !message.id.startsWith("pending_") -> {
                // The keyboard is hidden before actionFor is set. A null controller skips this
                // step.
                keyboard?.hide()
                actionFor.value = message
            }
        }
    }
}
