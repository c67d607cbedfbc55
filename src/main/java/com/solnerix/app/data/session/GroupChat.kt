package com.solnerix.app.data.session

import com.solnerix.app.domain.model.MessageType
import com.solnerix.app.domain.model.ReplyPreview

/**
 * A group conversation with members, admins and per-group permissions
 * for who can send messages or edit the group's info.
 */
data class GroupChat(
    val id: String,
    val name: String,
    val photoUri: String? = null,
    val description: String = "",
    val members: List<String> = emptyList(),
    val admins: List<String> = emptyList(),
    val names: Map<String, String> = emptyMap(),
    val createdBy: String = "",
    val createdAt: Long = 0L,
    /** Preview of the latest activity in the group. */
    val lastMessage: String = "",
    val lastType: MessageType = MessageType.TEXT,
    val lastTimestamp: Long = 0L,
    val lastSender: String = "",
    val lastSenderName: String = "",
    val unread: Int = 0,
    val isPinned: Boolean = false,
    val isMuted: Boolean = false,
    val isArchived: Boolean = false,
    val isMarkedUnread: Boolean = false,
    /** When the chat was cleared (0 by default). */
    val clearedAt: Long = 0L,
    /** When the local user joined. */
    val joinedAt: Long = 0L,
    val lastRead: Map<String, Long> = emptyMap(),
    /** Members currently typing in this group. */
    val typing: List<String> = emptyList(),
    val pinnedMessage: ReplyPreview? = null,
    /** Only admins may send messages. */
    val onlyAdminsSend: Boolean = false,
    /** Only admins may edit the group's info. */
    val onlyAdminsEdit: Boolean = false,
    /** Who has muted this group. */
    val mutedBy: Set<String> = emptySet(),
) {
    /**
     * Input is trimmed and lowercased, but the list is not, so entries in members must already be
     * stored lowercase and trimmed. For example, " Ali " matches "ali" but never "Ali".
     */
    fun isMember(username: String) = username.trim().lowercase() in members
    /**
     * Being in admins alone is not enough for canSend or canEdit, because both also require
     * isMember.
     */
    fun isAdmin(username: String) = username.trim().lowercase() in admins
    /** A readable name for a handle, falling back to the handle without its "@". */
    fun nameOf(username: String): String {
        // Normalized the same way as isMember, so names must be keyed by lowercase handles.
        val key = username.trim().lowercase()
        // A blank stored name counts as missing, so "@Sara" with no usable entry yields "sara".
        return names[key]?.takeIf(String::isNotBlank) ?: key.removePrefix("@")
    }

    /** Whether this user may change the group's info. */
    fun canEdit(username: String) = isMember(username) && (!onlyAdminsEdit || isAdmin(username))

    /** Whether this user may send a message. */
    fun canSend(username: String) = isMember(username) && (!onlyAdminsSend || isAdmin(username))
}
