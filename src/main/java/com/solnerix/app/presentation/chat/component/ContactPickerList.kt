/*
 * Builds the contact picker's lazy list from the shown friends: each index is keyed by username,
 * gets a null content type, and is drawn by ContactPickerItem from the same list.
 */
package com.solnerix.app.presentation.chat.component

import androidx.compose.foundation.lazy.LazyListScope

import com.solnerix.app.data.session.GroupFriend

internal class ContactPickerList(
    private val shown: List<GroupFriend>,
    private val onPick: (GroupFriend) -> Unit,
) : (LazyListScope) -> Unit {
    override fun invoke(lazyColumn: LazyListScope) {
        val list = shown
        // Usernames act as keys, so shown must not hold two friends with one username, since lazy
        // lists need unique keys.
        lazyColumn.items(
            count = list.size,
            key = ContactPickerKeyAt(
                key = GroupFriendUsername,
                items = list,
            ),
            contentType = ContactPickerTypeAt(
                contentType = ContactPickerNoKey,
                items = list,
            ),
        ) { index ->
            ContactPickerItem(index, list, onPick)
        }
    }
}
