/*
 * Takes a message id, passes false to setShowStarred first, then hands the same id to the supplied
 * scrollToMessage callback.
 */
package com.solnerix.app.presentation.chat.screen

import androidx.compose.runtime.MutableState

internal class ScrollToStarredMessageAction(
    private val scrollToMessage: (String) -> Unit,
    private val showStarredDelegate: MutableState<Boolean>,
) : (String) -> Unit {
    override fun invoke(id: String) {
        setShowStarred(showStarredDelegate, false)
        scrollToMessage(id)
    }
}
