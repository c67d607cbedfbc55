/*
 * Wraps clearing of the info message state in a no-argument callback.
 */
package com.solnerix.app.presentation.chat.screen

import androidx.compose.runtime.MutableState
import com.solnerix.app.domain.model.ConversationMessage

internal class ClearInfoMessageAction(
    private val infoMessage: MutableState<ConversationMessage?>,
) : () -> Unit {
    /**
     * Writes null through setInfoMessage on every call.
     */
    override fun invoke() {
        infoMessage.setInfoMessage(null)
    }
}
