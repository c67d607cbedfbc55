/*
 * No-argument callback that passes null to setReactionPickerFor; the state is typed
 * ConversationMessage? so null means no target message.
 */
package com.solnerix.app.presentation.chat.screen

import androidx.compose.runtime.MutableState
import com.solnerix.app.domain.model.ConversationMessage

internal class ClearReactionPickerAction(
    private val reactionPickerForDelegate: MutableState<ConversationMessage?>,
) : () -> Unit {
    override fun invoke() {
        setReactionPickerFor(reactionPickerForDelegate, null)
    }
}
