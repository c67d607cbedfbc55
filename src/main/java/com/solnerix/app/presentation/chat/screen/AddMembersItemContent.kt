/*
 * Draws one friend row of the add-members list, with a check mark and a tap action that toggles
 * the friend in the shared picked list.
 */
package com.solnerix.app.presentation.chat.screen

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.solnerix.app.data.session.GroupFriend
import com.solnerix.app.presentation.chat.component.PersonRow

internal class AddMembersItemContent(
	private val items: List<GroupFriend>,
	private val picked: SnapshotStateList<GroupFriend>,
	private val room: Int,
) {
	@Composable
	operator fun invoke(
		scope: LazyItemScope,
		index: Int,
	) {
		val items = items
		val picked = picked
		val room = room
		val friend = items[index]
		// Selection matches by username, not by object identity.
		val chosen = picked.any { it.username == friend.username }
		// Friends who don't allow group invites get a disabled row with a fixed subtitle.
		PersonRow(
			friend = friend,
			trailing = { AddMembersPickCheckContent(
				friend = friend,
				chosen = chosen,
			)() },
			enabled = friend.allowsGroups,
			subtitleOverride = if (friend.allowsGroups) null else "Doesn't allow group invites",
			onClick = remember(
				chosen,
				friend,
				room,
			) {
				AddMembersToggleAction(
					chosen = chosen,
					picked = picked,
					room = room,
					friend = friend,
				)
			},
		)
	}
}
