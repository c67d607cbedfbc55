package com.solnerix.app.presentation.chat.viewmodel

import com.google.firebase.firestore.DocumentSnapshot

/**
 * Translates the latest call document into the conversation's "suggested redial" chip.
 * With no document the suggestion is cleared.
 */
private class WatchCallSuggestUpdate(private val last: DocumentSnapshot?) : Function1<IndividualChatUiState, IndividualChatUiState> {
    override fun invoke(u: IndividualChatUiState): IndividualChatUiState {
        // A missing "kind" counts as not video; a missing "result" counts as not answered.
        val suggest = last?.let {
            CallSuggest(it.id, it.getString("kind") == "video", it.getString("result") != "answered")
        }
        return u.copy(callSuggest = suggest)
    }
}
