/*
 * Uses each friend's username as its lazy-list key, so rows follow friends rather than positions.
 */
package com.solnerix.app.presentation.chat.screen

import com.solnerix.app.data.session.GroupFriend

internal object AddMembersUsernameSelector : (GroupFriend) -> Any {
	override fun invoke(it: GroupFriend): Any {
		return it.username
	}
}
