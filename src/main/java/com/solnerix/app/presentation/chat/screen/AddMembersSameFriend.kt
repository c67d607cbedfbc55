/*
 * Matches friends by username, so a removal drops every entry that shares the given friend's
 * username.
 */
package com.solnerix.app.presentation.chat.screen

import com.solnerix.app.data.session.GroupFriend

internal class AddMembersSameFriend(
	private val friend: GroupFriend,
) : (GroupFriend) -> Boolean {
	override fun invoke(it: GroupFriend): Boolean {
		return it.username == friend.username
	}
}
