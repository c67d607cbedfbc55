/*
 * Appends the tapped emoji to the end of the input text read from the current state, then passes
 * the combined string to the view model's input handler.
 */
package com.solnerix.app.presentation.chat.screen

import androidx.compose.runtime.State
import com.solnerix.app.presentation.chat.viewmodel.IndividualChatUiState
import com.solnerix.app.presentation.chat.viewmodel.IndividualChatViewModel

internal class AppendEmojiToInput(
    private val viewModel: IndividualChatViewModel,
    private val state: State<IndividualChatUiState>,
) : (String) -> Unit {
    override fun invoke(emoji: String) {
        // The state is read on each call, so after typing "hi" the emoji lands after "hi".
        viewModel.onInputChange(currentState(state).inputText + emoji)
    }
}
