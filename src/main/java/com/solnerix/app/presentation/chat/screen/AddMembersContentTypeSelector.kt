/*
 * Gives each lazy-list index a content type by applying the function to the friend at that index.
 */
package com.solnerix.app.presentation.chat.screen

import com.solnerix.app.data.session.GroupFriend

internal class AddMembersContentTypeSelector(
	private val contentType: (GroupFriend) -> Any?,
	private val items: List<GroupFriend>,
) : (Int) -> Any? {
	override fun invoke(index: Int): Any? {
		return contentType(items[index])
	}
}
