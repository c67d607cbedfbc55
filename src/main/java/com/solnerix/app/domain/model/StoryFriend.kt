/*
 * Describes one friend entry; the online flag, add-button flag and photo are optional.
 */
package com.solnerix.app.domain.model

data class StoryFriend(
    val id: String,
    val name: String,
    val isOnline: Boolean = false,
    val isAddButton: Boolean = false,
    val photoUri: String? = null
)
