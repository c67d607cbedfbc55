/*
 * Draws the chat's overflow menu from shared Compose state and turns each choice into a flag
 * change or a view model call. The choices for search, starred messages and the clear, block and
 * leave confirmations only set their flags to true, so code that reads those flags decides what
 * happens next. Mute is the only choice sent straight to the view model.
 */
package com.solnerix.app.presentation.chat.screen

import androidx.compose.runtime.Composable

import com.solnerix.app.presentation.chat.viewmodel.IndividualChatViewModel

internal class ChatMenuHost(
    private val chatState: androidx.compose.runtime.State<com.solnerix.app.presentation.chat.viewmodel.IndividualChatUiState>,
    private val openGroupInfo: () -> Unit,
    private val openChatSettings: () -> Unit,
    private val showMenu: androidx.compose.runtime.MutableState<Boolean>,
    private val searchActive: androidx.compose.runtime.MutableState<Boolean>,
    private val showStarred: androidx.compose.runtime.MutableState<Boolean>,
    private val viewModel: IndividualChatViewModel,
    private val confirmClear: androidx.compose.runtime.MutableState<Boolean>,
    private val confirmBlock: androidx.compose.runtime.MutableState<Boolean>,
    private val confirmLeave: androidx.compose.runtime.MutableState<Boolean>
) {
  /**
   * Reading showMenu.value and chatState.value here makes any change to either redraw the menu.
   */
  @Composable
  operator fun invoke() {
    ChatMenu(
        expanded = showMenu.value,
        ui = chatState.value,
        onDismiss = { showMenu.value = false },
        openGroupInfo = { openGroupInfo() },
        openSearch = { searchActive.value = true },
        openStarred = { showStarred.value = true },
        openChatSettings = openChatSettings,
        toggleMute = { viewModel.toggleMute() },
        clearChat = { confirmClear.value = true },
        blockUser = { confirmBlock.value = true },
        leaveGroup = { confirmLeave.value = true })
  }
}
