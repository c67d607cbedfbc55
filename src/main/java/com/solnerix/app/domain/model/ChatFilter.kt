package com.solnerix.app.domain.model

/**
 * Filter chip row data with an optional badge count.
 */
data class ChatFilter(
    val id: String,
    val label: String,
    val badgeCount: Int = 0,
)
