/*
 * Shows the bar for the pinned message inside an animated visibility scope. Tapping the bar
 * scrolls to that message, and its unpin button sends unpin to the view model.
 */
package com.solnerix.app.presentation.chat.screen

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable

import com.solnerix.app.presentation.chat.viewmodel.IndividualChatViewModel

internal class PinnedBarSlot(
    private val chatState: androidx.compose.runtime.State<com.solnerix.app.presentation.chat.viewmodel.IndividualChatUiState>,
    private val scrollToMessage: (id: String) -> Unit,
    private val viewModel: IndividualChatViewModel
) {
  @Composable
  operator fun invoke(scope: AnimatedVisibilityScope) {
    // When pinnedMessage is null, nothing is drawn, and reading chatState.value here redraws the
    // slot whenever the pinned message changes.
    chatState.value.pinnedMessage?.let { pm ->
      PinnedBar(
          text = pm.text,
          type = pm.type,
          onClick = { scrollToMessage(pm.messageId) },
          onUnpin = { viewModel.unpin() })
    }
  }
}
