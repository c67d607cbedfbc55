/*
 * Pins the one selected message from a no-argument callback.
 */
package com.solnerix.app.presentation.chat.screen

import androidx.compose.runtime.State
import com.solnerix.app.presentation.chat.viewmodel.IndividualChatUiState
import com.solnerix.app.presentation.chat.viewmodel.IndividualChatViewModel

internal class PinSingleSelectedAction(
    private val state: State<IndividualChatUiState>,
    private val viewModel: IndividualChatViewModel,
) : () -> Unit {
    override fun invoke() {
        // With zero or several messages selected, singleOrNull returns null and pin is not called.
        chatState(state).selectedMessages.singleOrNull()?.let(viewModel::pin)
    }
}
