/*
 * Declares eleven categories; declaration order sets each ordinal and the values() order.
 */
package com.solnerix.app.domain.model

/**
 * Notification categories, each with a display label and emoji.
 */
enum class NotificationCategory(val label: String, val emoji: String) {
    ALL("All", "🔔"),
    LIKES("Likes", "❤️"),
    COMMENTS("Comments", "💬"),
    FOLLOWS("Follows", "👥"),
    /**
     * MENTIONS uses a plain @ character rather than an emoji.
     */
    MENTIONS("Mentions", "@"),
    STORIES("Stories", "📸"),
    REELS("Reels", "🎥"),
    MESSAGES("Messages", "✉️"),
    ACHIEVEMENTS("Achievements", "🏆"),
    SECURITY("Security", "🔐"),
    SYSTEM("System", "📢")
}
