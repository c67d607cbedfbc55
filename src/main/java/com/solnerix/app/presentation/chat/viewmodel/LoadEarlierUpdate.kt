/*
 * Reducer flagging that earlier messages are loading.
 */
package com.solnerix.app.presentation.chat.viewmodel

internal object LoadEarlierUpdate : (IndividualChatUiState) -> IndividualChatUiState {
    /**
     * BatchLoadedUpdate clears this flag later.
     */
    override fun invoke(s: IndividualChatUiState) = s.copy(loadingEarlier = true)
}
