/*
 * Decides what a plain tap on a message does.
 */
package com.solnerix.app.presentation.chat.screen

import androidx.compose.runtime.State
import com.solnerix.app.domain.model.ConversationMessage
import com.solnerix.app.domain.model.DeliveryStatus
import com.solnerix.app.presentation.chat.viewmodel.IndividualChatUiState
import com.solnerix.app.presentation.chat.viewmodel.IndividualChatViewModel

internal class MessageTapAction(
    private val viewModel: IndividualChatViewModel,
    private val message: ConversationMessage,
    private val state: State<IndividualChatUiState>,
) : Function0<Unit> {
    override operator fun invoke() {
        when {
            // Selection mode takes priority over retrying.
            state.value.isSelecting -> viewModel.toggleSelect(message)
            // Outside selection mode, only a FAILED message reacts, and it is retried by its id.
            // Any other tap does nothing.
            message.deliveryStatus == DeliveryStatus.FAILED -> viewModel.retry(message.id)
        }
    }
}
