/*
 * Carries one group member's username, name, optional photo URI and admin flag.
 */
package com.solnerix.app.presentation.chat.viewmodel

data class GroupMemberInfo(
    val username: String,
    val name: String,
    val photoUri: String?,
    val isAdmin: Boolean,
)
