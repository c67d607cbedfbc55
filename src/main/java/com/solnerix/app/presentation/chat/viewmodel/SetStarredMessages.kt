/*
 * Stars or unstars the given message ids in the group store when the state has a group id,
 * otherwise in the direct conversation store.
 */
package com.solnerix.app.presentation.chat.viewmodel

suspend fun setStarredMessages(
    state: IndividualChatUiState, viewModel: IndividualChatViewModel, ids: List<String>, starIt: Boolean,
) {
    val groupId = state.groupId
    if (groupId != null) viewModel.groupStore.setStarred(groupId, state.myUsername, ids, starIt)
    else viewModel.conversationStore.setStarred(state.myUsername, state.contactUsername, ids, starIt)
}
