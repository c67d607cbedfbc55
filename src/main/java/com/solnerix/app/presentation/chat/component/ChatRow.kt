package com.solnerix.app.presentation.chat.component

import com.solnerix.app.domain.model.ConversationMessage

/**
 * A row of the chat list: either a date divider or a message.
 */
sealed class ChatRow(val key: String) {
    /** A date divider showing [label]. */
    class DateHeader(val label: String) : ChatRow("date_$label")
    /** A message bubble. [isFirstInGroup] marks the first message of a group. */
    class Message(val message: ConversationMessage, val isFirstInGroup: Boolean)
        : ChatRow(message.id)
}
