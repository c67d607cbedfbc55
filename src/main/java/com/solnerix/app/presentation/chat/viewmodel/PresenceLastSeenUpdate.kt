package com.solnerix.app.presentation.chat.viewmodel

import com.solnerix.app.data.firebase.PresenceInfo

// Presence changed: record the other user's last-seen time.
internal class PresenceLastSeenUpdate(private val p: PresenceInfo) : (IndividualChatUiState) -> IndividualChatUiState {
    /**
     * Only lastSeen comes from the presence info; other fields are left unchanged.
     */
    override fun invoke(s: IndividualChatUiState) = s.copy(lastSeenMillis = p.lastSeen)
}
