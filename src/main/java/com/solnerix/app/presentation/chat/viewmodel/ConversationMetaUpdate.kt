/*
 * Reducer that copies conversation metadata (read, delivery, pin, mute and block fields) into UI
 * state.
 */
package com.solnerix.app.presentation.chat.viewmodel

import com.solnerix.app.data.session.ConversationMeta

internal class ConversationMetaUpdate(private val meta: ConversationMeta) : (IndividualChatUiState) -> IndividualChatUiState {
    /**
     * Every listed field is replaced from meta on each emission, with no merging against the
     * previous state.
     */
    override fun invoke(s: IndividualChatUiState) = s.copy(
        // Don't flip to "typing…" while we've blocked them.
        isContactTyping = meta.isOtherTyping && !meta.blockedByMe,
        otherLastReadMillis = meta.otherLastReadMillis,
        otherReadAtMillis = meta.otherReadAtMillis,
        otherDeliveredMillis = meta.otherDeliveredMillis,
        pinnedMessage = meta.pinnedMessage,
        isMuted = meta.mutedByMe,
        blockedByMe = meta.blockedByMe,
        blockedByOther = meta.blockedByOther,
        )
}
