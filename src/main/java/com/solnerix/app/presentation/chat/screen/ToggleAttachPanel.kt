/*
 * Toggles the attach panel: when it is open, the call only closes it.
 */
package com.solnerix.app.presentation.chat.screen

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController

internal class ToggleAttachPanel(
    private val focusManager: FocusManager,
    private val keyboard: SoftwareKeyboardController?,
    private val showAttach: MutableState<Boolean>,
    private val showEmoji: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        if (isShowAttach(showAttach)) {
            setShowAttach(showAttach, false); return
        }
        // When it is closed, the call first clears focus, hides the keyboard and closes the emoji
        // panel, so the attach panel opens alone.
        focusManager.clearFocus(); keyboard?.hide(); setShowEmoji(showEmoji, false)
        setShowAttach(showAttach, true)
    }
}
