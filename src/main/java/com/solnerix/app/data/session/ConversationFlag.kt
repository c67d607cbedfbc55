package com.solnerix.app.data.session

/**
 * Per-user conversation flags, each with the field name it is stored under.
 */
enum class ConversationFlag(val field: String) {
    PINNED("pinned"),
    MUTED("muted"),
    ARCHIVED("archived"),
    /**
     * Stored under camelCase "markedUnread", unlike the single-word names above.
     */
    MARKED_UNREAD("markedUnread"),
    BLOCKED("blocked"),
}
