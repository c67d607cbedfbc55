/*
 * Maps a message to its text for CharSequence transforms, giving empty text for null.
 */
package com.solnerix.app.presentation.chat.screen

import com.solnerix.app.domain.model.ConversationMessage

internal object MessageText : (ConversationMessage) -> CharSequence {
    override fun invoke(it: ConversationMessage): CharSequence = it.text ?: ""
}
