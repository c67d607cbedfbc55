/*
 * Appends newReply's text to the ChatPrefs quick replies and then empties that shared field.
 */
package com.solnerix.app.presentation.settings.screen

import androidx.compose.runtime.MutableState

import com.solnerix.app.util.ChatPrefs

internal class AddQuickReplyAction(private val newReply: MutableState<String>) : () -> Unit {
    override fun invoke() {
        // Whitespace-only input is ignored; "  hi " is saved as "hi" after the existing replies.
        if (!this.newReply.value
                .isBlank()
        ) {
            ChatPrefs.saveQuickReplies(
                ChatPrefs.quickReplies.toList() +
                        this.newReply.value
                            .trim()
            )
            this.newReply.value = ""
        }
    }
}
