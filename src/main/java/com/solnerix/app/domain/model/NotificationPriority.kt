package com.solnerix.app.domain.model

/** Delivery priority of a notification, from most to least urgent. */
enum class NotificationPriority {
    /**
     * Declaration order sets ordinal and compareTo, so CRITICAL sorts before LOW.
     */
    CRITICAL,
    IMPORTANT,
    NORMAL,
    LOW,
}
