package com.solnerix.app.data.session

import java.util.UUID

// A single notification shown to the user.
data class NotificationItem(
    val id: String = UUID.randomUUID().toString(),
    val type: String = "follow",
    val fromUsername: String = "",
    val fromName: String = "",
    val fromPhotoUri: String? = null,
    val message: String = "",
    val timestampMillis: Long = System.currentTimeMillis(),
    val isRead: Boolean = false
)
