/*
 * Clears the shared message-action state by setting it to null when invoked as a no-argument
 * callback.
 */
package com.solnerix.app.presentation.chat.screen

import androidx.compose.runtime.MutableState
import com.solnerix.app.domain.model.ConversationMessage

class ClearActionForAction(
    private val actionFor: MutableState<ConversationMessage?>,
) : () -> Unit {
    override fun invoke() {
        actionFor.value = null
    }
}
