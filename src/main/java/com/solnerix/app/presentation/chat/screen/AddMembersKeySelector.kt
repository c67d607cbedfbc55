/*
 * Gives the lazy list a key for each index by applying the key function to that friend.
 */
package com.solnerix.app.presentation.chat.screen

import com.solnerix.app.data.session.GroupFriend

internal class AddMembersKeySelector(
	private val key: (GroupFriend) -> Any,
	private val items: List<GroupFriend>,
) : (Int) -> Any {
	override fun invoke(index: Int): Any {
		return key(items[index])
	}
}
