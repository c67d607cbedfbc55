/*
 * Holds one in-app notification's fields; every property has a default, so an instance can be
 * created with no arguments.
 */
package com.solnerix.app.data.session

data class AppNotification(
    val id: String = "",
    val type: String = "",
    val fromUsername: String = "",
    val fromName: String = "",
    val fromPhotoUri: String? = null,
    val message: String = "",
    val targetId: String? = null,
    val targetThumb: String? = null,
    val isRead: Boolean = false,
    val timestampMillis: Long = 0L,
    val title: String? = null,
    val collabStatus: String = "",
)
