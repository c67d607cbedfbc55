package com.solnerix.app.presentation.feed.component

/**
 * Clears the reply target and the input field.
 */
internal fun clearReplyAction(
    replyingToState: androidx.compose.runtime.MutableState<Pair<String, String>?>,
    inputState: androidx.compose.runtime.MutableState<String>
): () -> Unit = {
    setReplyingTo(replyingToState, null)
    setInput(inputState, "")
}
