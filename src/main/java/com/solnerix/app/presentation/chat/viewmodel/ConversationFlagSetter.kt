/*
 * Writes one flag value to each captured conversation in list order. Rows with a groupId go to the
 * group store under that id; all others go to the conversation store under otherUsername. The
 * writes are awaited one at a time, and an exception from a store stops the remaining rows.
 */
package com.solnerix.app.presentation.chat.viewmodel

import com.solnerix.app.data.session.ConversationFlag
import com.solnerix.app.data.session.ConversationSummary
import com.solnerix.app.data.session.RegisteredUser

internal class ConversationFlagSetter(
    private val targets: List<ConversationSummary>,
    private val viewModel: ChatViewModel,
    private val me: RegisteredUser,
    private val flag: ConversationFlag,
    private val value: Boolean,
) {

    public suspend fun setFlags() {
        for (target in targets) {
            val groupId = target.groupId
            if (groupId != null) {
                viewModel.groupStore.setFlag(groupId = groupId, myUsername = me.username, flag = flag, value = value)
            } else {
                viewModel.conversationStore.setFlag(myUsername = me.username, otherUsername = target.otherUsername, flag = flag, value = value)
            }
        }
    }

}
