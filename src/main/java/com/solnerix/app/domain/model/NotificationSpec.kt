package com.solnerix.app.domain.model

/**
 * specFor builds one of these for each wire type. groupVerb stays null when the type has no group
 * title.
 */
data class NotificationSpec(
    val category: NotificationCategory,
    val priority: NotificationPriority,
    /** Phrase for "A, B, C +N {groupVerb}" group titles; null when the type has none. */
    val groupVerb: String? = null,
)
