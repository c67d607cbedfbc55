/*
 * Fills the trailing slot of a friend row: it shows the check state only for friends who allow
 * group invites and draws nothing otherwise.
 */
package com.solnerix.app.presentation.chat.screen

import androidx.compose.runtime.Composable
import com.solnerix.app.data.session.GroupFriend
import com.solnerix.app.presentation.chat.component.PickCheck

internal class AddMembersPickCheckContent(
	private val friend: GroupFriend,
	private val chosen: Boolean,
) : @Composable () -> Unit {
	@Composable
	override fun invoke() {
		val friend = friend
		val chosen = chosen
		if (friend.allowsGroups) PickCheck(chosen)
	}
}
