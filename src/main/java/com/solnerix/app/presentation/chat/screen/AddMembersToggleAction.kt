package com.solnerix.app.presentation.chat.screen

import androidx.compose.runtime.snapshots.SnapshotStateList
import com.solnerix.app.data.session.GroupFriend

internal class AddMembersToggleAction(
	private val chosen: Boolean,
	private val picked: SnapshotStateList<GroupFriend>,
	private val room: Int,
	private val friend: GroupFriend,
) : () -> Unit {
	override fun invoke() {
		// Deselects a chosen friend; otherwise selects only while free slots remain
		when {
			chosen -> picked.removeAll(AddMembersSameFriend(friend))
			// Once picked reaches room, taps on unchosen friends do nothing; a room of zero blocks
			// every pick.
			picked.size < room -> picked.add(friend)
		}
	}
}
