/*
 * Toggles the emoji panel, mirroring the attach toggle but handling the keyboard differently on
 * close.
 */
package com.solnerix.app.presentation.chat.screen

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController

internal class ToggleEmojiPanel(
    private val keyboard: SoftwareKeyboardController?,
    private val focusManager: FocusManager,
    private val showEmoji: MutableState<Boolean>,
    private val showAttach: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        if (isShowEmoji(showEmoji)) {
            // Closing the emoji panel shows the keyboard again, while closing the attach panel
            // leaves it hidden.
            setShowEmoji(showEmoji, false); keyboard?.show(); return
        }
        // On open, clearing focus and hiding the keyboard and attach panel keeps the emoji panel
        // as the only input surface shown.
        focusManager.clearFocus(); keyboard?.hide(); setShowAttach(showAttach, false)
        setShowEmoji(showEmoji, true)
    }
}
