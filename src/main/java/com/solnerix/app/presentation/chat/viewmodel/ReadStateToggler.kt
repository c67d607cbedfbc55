/*
 * Applies a read-state change to each captured conversation in order, using the group store when
 * groupId is set and the conversation store otherwise. With markUnread it sets the MARKED_UNREAD
 * flag to true; without it, it marks the conversation read up to the row's lastTimestamp.
 */
package com.solnerix.app.presentation.chat.viewmodel

import com.solnerix.app.data.session.ConversationFlag
import com.solnerix.app.data.session.ConversationSummary
import com.solnerix.app.data.session.RegisteredUser

internal class ReadStateToggler(
    private val targets: List<ConversationSummary>,
    private val markUnread: Boolean,
    private val viewModel: ChatViewModel,
    private val me: RegisteredUser,
) {

    public suspend fun toggleRead() {
        for (target in targets) {
            val groupId = target.groupId
            // This branch has no runCatching, so a failing store call here ends the loop and
            // leaves the later rows unchanged.
            if (markUnread) {
                if (groupId != null) {
                    viewModel.groupStore.setFlag(groupId = groupId, myUsername = me.username, flag = ConversationFlag.MARKED_UNREAD, value = true)
                } else {
                    viewModel.conversationStore.setFlag(myUsername = me.username, otherUsername = target.otherUsername, flag = ConversationFlag.MARKED_UNREAD, value = true)
                }
            } else {
                // Failures while marking as read are ignored; the loop goes on.
                runCatching {
                    if (groupId != null) {
                        // The upTo bound is the timestamp captured when the selection was taken,
                        // not a freshly read value.
                        viewModel.groupStore.markRead(groupId = groupId, myUsername = me.username, upTo = target.lastTimestamp)
                    } else {
                        viewModel.conversationStore.markConversationRead(myUsername = me.username, otherUsername = target.otherUsername, upTo = target.lastTimestamp)
                    }
                }
            }
        }
    }

}
