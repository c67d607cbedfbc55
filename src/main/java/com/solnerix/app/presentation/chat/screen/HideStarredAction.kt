/*
 * Passes false to setShowStarred, as ScrollToStarredMessageAction does first, but scrolls to no
 * message.
 */
package com.solnerix.app.presentation.chat.screen

import androidx.compose.runtime.MutableState

internal class HideStarredAction(
    private val showStarredDelegate: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        setShowStarred(showStarredDelegate, false)
    }
}
