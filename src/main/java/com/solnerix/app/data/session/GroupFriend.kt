package com.solnerix.app.data.session

/**
 * A friend listed for group chats; [allowsGroups] tells whether they may be added.
 */
data class GroupFriend(
    val username: String,
    val name: String,
    val photoUri: String?,
    val allowsGroups: Boolean = true,
)
