/*
 * When the confirm action fires, it passes the add callback a list copy of the friends picked at
 * that moment.
 */
package com.solnerix.app.presentation.chat.screen

import androidx.compose.runtime.snapshots.SnapshotStateList
import com.solnerix.app.data.session.GroupFriend

internal class AddMembersConfirmAction(
	private val picked: SnapshotStateList<GroupFriend>,
	private val onAdd: (List<GroupFriend>) -> Unit,
) : () -> Unit {
	override fun invoke() {
		onAdd(picked.toList())
	}
}
