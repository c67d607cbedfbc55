/*
 * Shows the call suggestion card only while the chat state holds a call suggestion. The card's
 * dismiss, follow-back and block callbacks each go to a small action object built around the same
 * view model. It reads the contact name and the suggestion's video and missed flags from the
 * current state.
 */
package com.solnerix.app.presentation.chat.screen

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.solnerix.app.presentation.chat.viewmodel.IndividualChatUiState
import com.solnerix.app.presentation.chat.viewmodel.IndividualChatViewModel

internal class CallSuggestVisibility(
    private val state: State<IndividualChatUiState>,
    private val viewModel: IndividualChatViewModel,
) {
    @Composable
    operator fun invoke(scope: AnimatedVisibilityScope) {
        // Reading state.value here ties this composable to state changes. When callSuggest is
        // null, nothing is drawn.
        state.value.callSuggest?.let { suggest ->
            CallSuggestCard(
                contactName = state.value.contactName,
                video = suggest.video,
                missed = suggest.missed,
                onDismiss = DismissCallSuggestAction(viewModel)::invoke,
                onFollowBack = FollowBackFromCallSuggestAction(viewModel)::invoke,
                onBlock = BlockFromCallSuggestAction(viewModel)::invoke,
            )
        }
    }
}
