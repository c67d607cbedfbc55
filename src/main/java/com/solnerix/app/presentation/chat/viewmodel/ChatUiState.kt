package com.solnerix.app.presentation.chat.viewmodel

import com.solnerix.app.data.session.ConversationSummary
import com.solnerix.app.data.session.RegisteredUser

/** Chat list screen state, kept by [ChatViewModel]. */
data class ChatUiState(
    val allConversations: List<ConversationSummary> = emptyList(),
    val conversations: List<ConversationSummary> = emptyList(),
    val searchQuery: String = "",
    val selectedFilter: String = "all",
    val showArchived: Boolean = false,
    val selectedUsernames: Set<String> = emptySet(),
    val loaded: Boolean = false,
    val isDarkMode: Boolean = false,
    val currentUserPhotoUri: String? = null,
    val notificationCount: Int = 0,
    val newChatTargets: List<RegisteredUser> = emptyList(),
    val onlineUsernames: Set<String> = emptySet(),
    val storyRows: List<StoryRowItem> = emptyList(),
    val toast: String? = null,
) {
    val isSelecting: Boolean get() = selectedUsernames.isNotEmpty()
    val selectedConversations: List<ConversationSummary>
        get() = allConversations.filter { it.otherUsername in selectedUsernames }
    val archivedCount: Int get() = allConversations.count { it.isArchived }
    val unreadChatsCount: Int get() = allConversations.count { !it.isArchived && (it.unreadCount > 0 || it.isMarkedUnread) }
}
