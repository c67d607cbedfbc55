package com.solnerix.app.domain.model

/**
 * Avatar variants for chat rows.
 */
enum class ChatAvatarType {
    PERSON,
    /**
     * Group variants share the GROUP_ prefix; PERSON and BOT do not.
     */
    GROUP_QURAN,
    GROUP_REMINDER,
    GROUP_GAMING,
    GROUP_FAMILY,
    BOT,
}
