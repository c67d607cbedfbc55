/*
 * Small stateless Compose pieces for the chat thread and its menus: a pinned-message bar, a
 * jump-to-newest button with a count badge, a loading notice, a suggestion card for calls, the
 * overflow menu, info-sheet rows and avatar helpers. Most of them read their colours from
 * LocalChatPalette, so a ChatPalette must be provided through that composition local above them.
 * DcAvatar takes its palette as a parameter, and Avatar and SuggestButton use no palette at all.
 * None of them remembers state. Every action comes in as a callback, and visibility, such as the
 * menu's expanded flag, is driven by the caller.
 */
package com.solnerix.app.presentation.chat.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Block
import androidx.compose.material.icons.filled.Call
import androidx.compose.material.icons.filled.CallMissed
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Group
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.PersonAdd
import androidx.compose.material.icons.filled.PushPin
import androidx.compose.material.icons.filled.Videocam
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solnerix.app.data.session.chatPreview
import com.solnerix.app.domain.model.MessageType
import com.solnerix.app.i18n.Text
import com.solnerix.app.presentation.chat.component.ChatPalette
import com.solnerix.app.presentation.chat.component.LocalChatPalette
import com.solnerix.app.presentation.chat.viewmodel.IndividualChatUiState
import com.solnerix.app.util.ProfileImage

/** The pinned message above the thread; tap jumps to it. */
@Composable
internal fun PinnedBar(text: String, type: MessageType, onClick: () -> Unit, onUnpin: () -> Unit) {
    val palette = LocalChatPalette.current
    // The whole row is clickable, so a tap anywhere except the unpin button calls onClick. Padding
    // is only at the start because the trailing IconButton provides its own space around the close
    // icon.
    Row(
        Modifier.fillMaxWidth().background(palette.surface).clickable(onClick = onClick).padding(start = 14.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(Icons.Filled.PushPin, null, tint = palette.accent, modifier = Modifier.size(16.dp))
        Spacer(Modifier.width(10.dp))
        // A TEXT message shows its body as it is. Any other type is passed to chatPreview with its
        // type, its text and 0L, and the result is shown instead. The text is cut to one line with
        // an ellipsis, and weight(1f) keeps the unpin button on screen when the text is long.
        Text(
            if (type == MessageType.TEXT) text else chatPreview(type, text, 0L),
            color = palette.text, fontSize = 13.sp, maxLines = 1, overflow = TextOverflow.Ellipsis,
            modifier = Modifier.weight(1f),
        )
        // This is a separate button with its own click handler, so unpinning does not also fire
        // the row's jump action.
        IconButton(onClick = onUnpin) { Icon(Icons.Filled.Close, "Unpin", tint = palette.subtext, modifier = Modifier.size(18.dp)) }
    }
}

/** Round button back to the newest message, with the number that arrived meanwhile. */
@Composable
internal fun ScrollDownButton(count: Int, onClick: () -> Unit) {
    val palette = LocalChatPalette.current
    // The outer Box is sized by the 42dp circle. The badge is aligned TopEnd inside it, so it
    // overlaps the circle's upper-right corner instead of sitting beside it.
    Box {
        Box(
            Modifier.size(42.dp).clip(CircleShape).background(palette.surface).clickable(onClick = onClick),
            contentAlignment = Alignment.Center,
        ) { Icon(Icons.Filled.KeyboardArrowDown, "Newest messages", tint = palette.text) }
        // The badge appears only for a positive count. Zero or a negative value hides it. The
        // number is printed in full with no cap, so 3 shows "3" and 150 shows "150".
        if (count > 0) {
            Text(
                "$count", color = Color.White, fontSize = 10.sp, fontWeight = FontWeight.Bold,
                modifier = Modifier.align(Alignment.TopEnd).clip(CircleShape).background(palette.accent)
                    .padding(horizontal = 5.dp, vertical = 1.dp),
            )
        }
    }
}

/** Shown at the top of the thread while older messages are still to load. */
@Composable
internal fun EarlierNotice() {
    val palette = LocalChatPalette.current
    Box(Modifier.fillMaxWidth().padding(10.dp), contentAlignment = Alignment.Center) {
        Text("Loading earlier messages…", color = palette.subtext, fontSize = 12.sp)
    }
}

/** The chip for a call from someone you don't follow: follow back, block, or dismiss. */
@Composable
internal fun CallSuggestCard(
    contactName: String,
    video: Boolean,
    missed: Boolean,
    onDismiss: () -> Unit,
    onFollowBack: () -> Unit,
    onBlock: () -> Unit,
) {
    val palette = LocalChatPalette.current
    Column(
        Modifier.fillMaxWidth().padding(10.dp).clip(RoundedCornerShape(16.dp)).background(palette.surface).padding(12.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // Missed takes precedence over video. A missed video call gets the missed-call icon in
            // the danger tint, and only calls that were not missed are split into video and voice
            // icons.
            Icon(if (missed) Icons.Filled.CallMissed else if (video) Icons.Filled.Videocam else Icons.Filled.Call, null,
                tint = if (missed) palette.danger else palette.accent)
            Spacer(Modifier.width(10.dp))
            // The template and the trailing if-expression are joined with +. For a missed video
            // call the text reads "<contactName> tried to call you (video)", and for an answered
            // voice call it reads "<contactName> called you".
            Text(
                "$contactName ${if (missed) "tried to call" else "called"} you" + if (video) " (video)" else "",
                color = palette.text, fontSize = 14.sp, fontWeight = FontWeight.SemiBold, modifier = Modifier.weight(1f),
            )
            // Dismiss only calls onDismiss. The card does not hide itself, so the caller must stop
            // showing it.
            IconButton(onClick = onDismiss) { Icon(Icons.Filled.Close, "Dismiss", tint = palette.subtext) }
        }
        Text("You don't follow this account.", color = palette.subtext, fontSize = 12.sp)
        Spacer(Modifier.size(8.dp))
        Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
            SuggestButton(Icons.Filled.PersonAdd, "Follow back", palette.accent, onFollowBack)
            SuggestButton(Icons.Filled.Block, "Block", palette.danger, onBlock)
        }
    }
}

/**
 * A pill-shaped action drawn entirely from one colour. The background is that colour at 12% alpha,
 * while the icon and label use it at full strength, so each caller themes the whole button with a
 * single parameter.
 */
@Composable
private fun SuggestButton(icon: ImageVector, label: String, color: Color, onClick: () -> Unit) {
    Row(
        Modifier.clip(RoundedCornerShape(18.dp)).background(color.copy(alpha = 0.12f)).clickable(onClick = onClick)
            .padding(horizontal = 12.dp, vertical = 7.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(icon, null, tint = color, modifier = Modifier.size(16.dp))
        Spacer(Modifier.width(6.dp))
        Text(label, color = color, fontSize = 13.sp, fontWeight = FontWeight.SemiBold)
    }
}

/** The chat's overflow menu. Each item closes the menu first. */
@Composable
internal fun ChatMenu(
    expanded: Boolean,
    ui: IndividualChatUiState,
    onDismiss: () -> Unit,
    openGroupInfo: () -> Unit,
    openSearch: () -> Unit,
    openStarred: () -> Unit,
    openChatSettings: () -> Unit,
    toggleMute: () -> Unit,
    clearChat: () -> Unit,
    blockUser: () -> Unit,
    leaveGroup: () -> Unit,
) {
    val palette = LocalChatPalette.current
    DropdownMenu(expanded = expanded, onDismissRequest = onDismiss) {
        // A local helper used for every entry. It colours the label with palette.danger when
        // danger is true, and it wraps the click so onDismiss runs before the entry's action.
        @Composable
        fun item(label: String, danger: Boolean = false, action: () -> Unit) = DropdownMenuItem(
            text = { Text(label, color = if (danger) palette.danger else palette.text) },
            onClick = { onDismiss(); action() },
        )
        // In a one-to-one chat the same openGroupInfo callback serves the "View contact" entry.
        item(if (ui.isGroup) "Group info" else "View contact", action = openGroupInfo)
        item("Search", action = openSearch)
        item("Starred messages", action = openStarred)
        // The label reflects the current ui.isMuted value. The single toggleMute callback is used
        // in both directions.
        item(if (ui.isMuted) "Unmute notifications" else "Mute notifications", action = toggleMute)
        item("Wallpaper & chat settings", action = openChatSettings)
        item("Clear chat", action = clearChat)
        // Group chats offer "Exit group" only while ui.isMember is true, and non-members get no
        // entry here. One-to-one chats get Block or Unblock instead, so no menu shows both kinds
        // of entry.
        if (ui.isGroup) {
            if (ui.isMember) item("Exit group", danger = true, action = leaveGroup)
        } else {
            // Block is drawn in the danger colour and Unblock in the normal text colour. The same
            // blockUser callback is wired to both labels.
            item(if (ui.blockedByMe) "Unblock" else "Block", danger = !ui.blockedByMe, action = blockUser)
        }
    }
}

/** One line of the message info sheet: icon, label and value. */
@Composable
internal fun InfoRow(icon: ImageVector, label: String, value: String) {
    val palette = LocalChatPalette.current
    // Top alignment keeps the icon level with the label when a long value wraps onto several
    // lines.
    Row(Modifier.fillMaxWidth().padding(vertical = 6.dp), verticalAlignment = Alignment.Top) {
        Icon(icon, null, tint = palette.accent, modifier = Modifier.size(18.dp))
        Spacer(Modifier.width(12.dp))
        Column {
            Text(label, color = palette.subtext, fontSize = 12.sp)
            Text(value, color = palette.text, fontSize = 14.sp)
        }
    }
}

/**
 * A circular avatar with a surfaceAlt background drawn behind ProfileImage. Because the palette is
 * passed in, it does not depend on LocalChatPalette being provided.
 */
@Composable
internal fun DcAvatar(displayName: String, imageUrl: String?, size: Dp, palette: ChatPalette) {
    ProfileImage(imageUrl, displayName, Modifier.size(size).clip(CircleShape).background(palette.surfaceAlt))
}

/**
 * A circular avatar whose size is given in whole dp. There is no background colour, unlike
 * DcAvatar.
 */
@Composable
internal fun Avatar(photoUrl: String?, size: Int, username: String) {
    ProfileImage(photoUrl, username, Modifier.size(size.dp).clip(CircleShape))
}

@Composable
internal fun GroupAvatar(photoUrl: String?, size: Int) {
    val palette = LocalChatPalette.current
    // A null, empty or whitespace-only URL falls back to a group icon at half the avatar size. The
    // halving is integer division, so a size of 104 gives a 52dp icon and a size of 45 gives a
    // 22dp icon.
    if (photoUrl.isNullOrBlank()) {
        Box(Modifier.size(size.dp).clip(CircleShape).background(palette.surfaceAlt), contentAlignment = Alignment.Center) {
            Icon(Icons.Filled.Group, null, tint = palette.subtext, modifier = Modifier.size((size / 2).dp))
        }
    } else {
        ProfileImage(photoUrl, "", Modifier.size(size.dp).clip(CircleShape))
    }
}
