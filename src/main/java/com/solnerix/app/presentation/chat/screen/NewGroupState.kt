/*
 * Small helpers that set or get the value held by a MutableState for the new-group form, plus a
 * composable heading that shows how many friends are listed.
 */
package com.solnerix.app.presentation.chat.screen

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solnerix.app.data.session.GroupFriend
import com.solnerix.app.i18n.Text
import com.solnerix.app.presentation.chat.component.ChatPalette

// The new-group form's state, as its extracted lambda classes read and write it.
internal fun writeName(s: MutableState<String>, v: String) { s.value = v }
internal fun writeDescription(s: MutableState<String>, v: String) { s.value = v }
/**
 * When this is called during composition, reading value registers the read, so the calling
 * composable recomposes when the query changes.
 */
internal fun readQuery(s: MutableState<String>): String = s.value
internal fun writeOnlyAdminsSend(s: MutableState<Boolean>, v: Boolean) { s.value = v }
internal fun readOnlyAdminsSend(s: MutableState<Boolean>): Boolean = s.value

/** Heading of the friends list: how many can be added. */
@Composable
internal fun NewGroupCountItem(friends: List<GroupFriend>, p: ChatPalette) {
    // Only a count of exactly one gets the singular form; every other count uses the plural. For
    // example, 0 gives "0 friends" and 3 gives "3 friends".
    Text(
        if (friends.size == 1) "1 friend" else "${friends.size} friends",
        color = p.subtext, fontSize = 13.sp, fontWeight = FontWeight.SemiBold,
        modifier = Modifier.padding(horizontal = 16.dp, vertical = 10.dp),
    )
}
