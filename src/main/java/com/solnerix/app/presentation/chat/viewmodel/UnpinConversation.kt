package com.solnerix.app.presentation.chat.viewmodel

/** Clear the pinned message of the group or direct conversation. */
private suspend fun unpinConversation(state: IndividualChatUiState, viewModel: IndividualChatViewModel) {
    val groupId = state.groupId
    // Null means no pin; groupId decides whether the group or direct store is used.
    if (groupId != null) viewModel.groupStore.pin(groupId, null)
    else viewModel.conversationStore.pinMessage(state.myUsername, state.contactUsername, null)
}
