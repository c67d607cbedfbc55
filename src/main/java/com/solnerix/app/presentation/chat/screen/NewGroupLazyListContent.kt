/*
 * Fills a LazyColumn for choosing group members: a count header, one tappable row per friend in
 * shown, and a no-match line when shown is empty. Selection lives in the shared picked list and is
 * matched by username, so a tap adds or removes entries there and recomposition redraws each
 * check. vm is used only to show a toast when the cap is reached.
 */
package com.solnerix.app.presentation.chat.screen

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.solnerix.app.data.session.GroupFriend
import com.solnerix.app.i18n.Text
import com.solnerix.app.presentation.chat.component.ChatPalette
import com.solnerix.app.presentation.chat.component.PersonRow
import com.solnerix.app.presentation.chat.component.PickCheck
import com.solnerix.app.presentation.chat.viewmodel.GroupsViewModel

internal class NewGroupLazyListContent(
    private val shown: List<GroupFriend>,
    private val friends: List<GroupFriend>,
    private val p: ChatPalette,
    private val picked: SnapshotStateList<GroupFriend>,
    private val vm: GroupsViewModel,
    private val queryState: MutableState<String>,
) : Function1<LazyListScope, kotlin.Unit> {
    override fun invoke(lazyColumn: LazyListScope) {
        // The header is built from the full friends list, not the filtered shown list.
        lazyColumn.item("count", null) { NewGroupCountItem(friends, p) }
        // Rows are keyed by username, so each username must appear once in shown.
        lazyColumn.items(shown, key = { it.username }) { friend ->
            val chosen = picked.any { it.username == friend.username }
            PersonRow(
                friend = friend,
                trailing = { if (friend.allowsGroups) PickCheck(chosen) },
                enabled = friend.allowsGroups,
                subtitleOverride = if (friend.allowsGroups) null else "Doesn't allow group invites",
            ) {
                // A tap on a picked friend removes every entry with that username. Otherwise a
                // friend is added only while fewer than 255 are picked: at size 254 it adds, and
                // at size 255 the toast shows instead.
                if (chosen) {
                    picked.removeAll { it.username == friend.username }
                } else if (picked.size < 255) {
                    picked.add(friend)
                } else {
                    vm.showToast("A group can have up to 256 people")
                }
            }
        }
        // The message echoes the current query, so it stays in step with the filter that produced
        // shown.
        if (shown.isEmpty()) {
            lazyColumn.item("none", null) {
                Text(
                    text = "No friends match \"" + readQuery(queryState) + "\"",
                    modifier = Modifier.padding(24.dp),
                    color = p.subtext,
                )
            }
        }
    }
}
