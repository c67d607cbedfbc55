package com.solnerix.app.presentation.chat.screen

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

// Scrolls to the message and highlights it briefly
internal class ScrollToMessage(
    private val listState: LazyListState,
    private val index: Int,
    private val typingOffset: Int,
    private val msgId: String,
    private val highlightedId: MutableState<String?>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // typingOffset shifts past leading list items, e.g. offset 1 and index 4 scroll to item 5.
        listState.animateScrollToItem(typingOffset + index)
        highlightedId.value = msgId
        // The highlight lasts 1.6 seconds, counted after the scroll finishes.
        delay(1600L)
        // Only clear if no other message was highlighted meanwhile
        if (highlightedId.value == msgId) {
            highlightedId.value = null
        }
    }
}
