/*
 * Closes the attach panel first, then runs the supplied chat settings callback.
 */
package com.solnerix.app.presentation.chat.screen

import androidx.compose.runtime.MutableState

internal class OpenChatSettingsFromAttach(
    private val openChatSettings: () -> Unit,
    private val showAttach: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        setShowAttach(showAttach, false)
        openChatSettings()
    }
}
