package com.solnerix.app.presentation.chat.screen

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import com.solnerix.app.presentation.chat.viewmodel.IndividualChatUiState
import com.solnerix.app.presentation.chat.viewmodel.IndividualChatViewModel

/**
 * Content lambda for an AnimatedVisibility block. The scope, composer and changed arguments are
 * never used.
 */
private class CallSuggestVisibility(
    private val state: State<IndividualChatUiState>,
    private val viewModel: IndividualChatViewModel,
) : Function3<AnimatedVisibilityScope, Composer, Int, Unit> {
    override fun invoke(
        scope: AnimatedVisibilityScope,
        composer: Composer,
        changed: Int,
    ) {
        // State is read on every call rather than captured once, so a null callSuggest draws
        // nothing.
        state.value.callSuggest?.let { suggest ->
            CallSuggestCard(
                contactName = state.value.contactName,
                video = suggest.video,
                missed = suggest.missed,
                onDismiss = viewModel::dismissCallSuggest,
                onSms = viewModel::sendSmsFromSuggest,
                onCall = viewModel::placeOutgoingCallFromSuggest,
            )
        }
    }
}
