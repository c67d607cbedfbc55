/*
 * Hides both the emoji panel and the attach panel by setting each shared flag to false.
 */
package com.solnerix.app.presentation.chat.screen

import androidx.compose.runtime.MutableState

internal class CloseEmojiAndAttachPanels(
    private val showEmoji: MutableState<Boolean>,
    private val showAttach: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        setShowEmoji(showEmoji, false)
        setShowAttach(showAttach, false)
    }
}
