/*
 * Builds a state update that swaps in the given member list and leaves all other fields unchanged.
 */
package com.solnerix.app.presentation.chat.viewmodel

/** Replaces the member roster. */
private class RefreshMembersUpdate(
    private val list: List<GroupMemberInfo>,
) : (IndividualChatUiState) -> IndividualChatUiState {
    override fun invoke(state: IndividualChatUiState) =
        state.copy(members = list)
}
