/*
 * Provides a row that displays a GroupFriend and forwards taps to onClick. It draws whatever
 * trailing composable it is given at the end. PickCheck is the round mark meant for that slot. The
 * picked state itself stays with the caller, which passes the chosen flag in.
 */
package com.solnerix.app.presentation.chat.component

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solnerix.app.data.session.GroupFriend
import com.solnerix.app.i18n.Text
import com.solnerix.app.presentation.profile.screen.cleanHandle
import com.solnerix.app.util.ProfileImage

/** A friend to pick: photo, name and @username, with an optional [trailing] mark. */
@Composable
fun PersonRow(
    friend: GroupFriend,
    trailing: (@Composable () -> Unit)?,
    enabled: Boolean = true,
    subtitleOverride: String? = null,
    onClick: () -> Unit,
) {
    val palette = LocalChatPalette.current
    // alpha comes after clickable and padding in the chain. A disabled row is dimmed to half
    // opacity and ignores taps, while an enabled row is fully opaque.
    Row(
        Modifier.fillMaxWidth().clickable(enabled = enabled, onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 8.dp).alpha(if (enabled) 1f else 0.5f),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A blank name falls back to the username, both for the image placeholder and for the
        // title.
        ProfileImage(friend.photoUri, friend.name.ifBlank { friend.username }, Modifier.size(44.dp).clip(CircleShape))
        Spacer(Modifier.width(12.dp))
        Column(Modifier.weight(1f)) {
            Text(friend.name.ifBlank { friend.username }, color = palette.text, fontSize = 15.sp,
                fontWeight = FontWeight.SemiBold, maxLines = 1, overflow = TextOverflow.Ellipsis)
            // A subtitle override replaces the handle line entirely. Otherwise the username goes
            // through cleanHandle and gets an "@" prefix.
            Text(subtitleOverride ?: "@${friend.username.cleanHandle()}", color = palette.subtext, fontSize = 12.sp, maxLines = 1)
        }
        // Nothing is drawn at the end when trailing is null.
        trailing?.invoke()
    }
}

/** The round tick of a picked row. */
@Composable
fun PickCheck(chosen: Boolean) {
    val palette = LocalChatPalette.current
    // A chosen mark fills the circle with accent and shows a white check. An unchosen mark is
    // transparent with a 2dp ring in the subtext colour.
    Box(
        Modifier.size(24.dp).clip(CircleShape)
            .background(if (chosen) palette.accent else Color.Transparent)
            .border(2.dp, if (chosen) palette.accent else palette.subtext, CircleShape),
        contentAlignment = Alignment.Center,
    ) {
        if (chosen) Icon(Icons.Filled.Check, "Picked", tint = Color.White, modifier = Modifier.size(16.dp))
    }
}
