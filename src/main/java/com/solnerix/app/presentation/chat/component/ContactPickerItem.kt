/*
 * Draws the contact picker row at a list index as a PersonRow; clicking it passes that friend to
 * onPick.
 */
package com.solnerix.app.presentation.chat.component

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.solnerix.app.data.session.GroupFriend

@Composable
internal fun LazyItemScope.ContactPickerItem(
    index: Int,
    items: List<GroupFriend>,
    onPick: (GroupFriend) -> Unit,
) {
    val friend = items[index]
    PersonRow(friend, null, onClick = { onPick(friend) })
}
