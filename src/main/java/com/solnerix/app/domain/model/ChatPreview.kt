/*
 * Immutable value holding what one chat row shows; only id, name, lastMessage and timeLabel are
 * required, and every flag defaults to false.
 */
package com.solnerix.app.domain.model

/**
 * voiceDuration defaults to null, and nothing ties it to isVoiceMessage.
 */
data class ChatPreview(
    val id: String,
    val name: String,
    val lastMessage: String,
    val timeLabel: String,
    val unreadCount: Int = 0,
    val isPinned: Boolean = false,
    val isMuted: Boolean = false,
    val isOnline: Boolean = false,
    val isVerifiedBot: Boolean = false,
    val avatarType: ChatAvatarType = ChatAvatarType.PERSON,
    val isVoiceMessage: Boolean = false,
    val voiceDuration: String? = null
)
