/*
 * Fills a lazy column with one row per shown friend, keyed by username, with every row sharing the
 * picked list and the slot count.
 */
package com.solnerix.app.presentation.chat.screen

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.solnerix.app.data.session.GroupFriend

internal class AddMembersListContent(
	private val shown: List<GroupFriend>,
	private val picked: SnapshotStateList<GroupFriend>,
	private val room: Int,
) : (LazyListScope) -> Unit {
	override fun invoke(lazyColumn: LazyListScope) {
		val shown = shown
		val picked = picked
		val room = room
		// Lazy-list keys must be unique, so two shown friends with the same username would break
		// this list.
		lazyColumn.items(
			count = shown.size,
			key = AddMembersKeySelector(
				key = AddMembersUsernameSelector,
				items = shown,
			),
			contentType = AddMembersContentTypeSelector(
				contentType = AddMembersNoContentType,
				items = shown,
			),
			itemContent = { AddMembersItemContent(items = shown, picked = picked, room = room)(this, it) },
		)
	}
}
