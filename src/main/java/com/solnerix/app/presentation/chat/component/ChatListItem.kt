/*
 * Draws one conversation summary as a row that responds to taps and long presses, and reports both
 * back through the two callbacks. The row keeps no state of its own except a presence
 * subscription. Presence comes from the observeOnline function the caller passes in. It is
 * collected as Compose state, so the avatar dot appears and disappears without the caller
 * recomposing the row. The selected flag drives both the row tint and the avatar badge. An unread
 * flag derived from the summary colours the time and shows the count pill.
 */
package com.solnerix.app.presentation.chat.component

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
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
import androidx.compose.material.icons.automirrored.filled.VolumeOff
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.DoneAll
import androidx.compose.material.icons.filled.Group
import androidx.compose.material.icons.filled.PushPin
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solnerix.app.data.session.ConversationSummary
import com.solnerix.app.i18n.Text
import com.solnerix.app.util.ProfileImage
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

/** One row of the chat list: photo with online dot, name, last message, time and unread count. */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun ChatListItem(
    conversation: ConversationSummary,
    onClick: () -> Unit,
    onLongClick: () -> Unit,
    selected: Boolean,
    observeOnline: (String) -> Flow<Boolean>,
) {
    val palette = LocalChatPalette.current
    val c = conversation
    // The flow is remembered per otherUsername, so recomposition reuses one subscription and a row
    // rebound to another user gets a new one. Groups get a constant false instead of a presence
    // lookup. The dot starts hidden until the first value arrives.
    val online by remember(c.otherUsername) {
        if (c.isGroup) flowOf(false) else observeOnline(c.otherUsername)
    }.collectAsState(initial = false)
    // A chat counts as unread either with real unread messages or when marked unread by hand. For
    // example, unreadCount 0 with isMarkedUnread true still colours the time and shows the pill,
    // only without a number.
    val unread = c.unreadCount > 0 || c.isMarkedUnread
    // Padding comes after combinedClickable in the chain, so the whole padded row receives taps
    // and long presses, not only its content. Selection shows as an accent wash at 12% alpha.
    Row(
        Modifier.fillMaxWidth()
            .background(if (selected) palette.accent.copy(alpha = 0.12f) else Color.Transparent)
            .combinedClickable(onClick = onClick, onLongClick = onLongClick)
            .padding(horizontal = 16.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box {
            // A blank display name falls back to the username, both for the image placeholder and
            // for the title below.
            ProfileImage(c.otherPhotoUri, c.otherName.ifBlank { c.otherUsername }, Modifier.size(52.dp).clip(CircleShape))
            // Only one badge is drawn and the first match wins. A selected row shows the check
            // even for a group or an online user, so the presence dot is hidden during selection.
            when {
                selected -> Icon(Icons.Filled.CheckCircle, "Selected", tint = palette.accent,
                    modifier = Modifier.align(Alignment.BottomEnd).size(18.dp).background(palette.background, CircleShape))
                c.isGroup -> Icon(Icons.Filled.Group, null, tint = palette.subtext,
                    modifier = Modifier.align(Alignment.BottomEnd).size(16.dp).background(palette.background, CircleShape))
                // The dot is a 14dp circle in the background colour, padded by 2dp, with a 10dp
                // filled circle inside. The outer circle leaves a ring that separates the dot from
                // the photo.
                online -> Box(Modifier.align(Alignment.BottomEnd).size(14.dp).background(palette.background, CircleShape)
                    .padding(2.dp).background(Color(0xFF34C759), CircleShape))
            }
        }
        Spacer(Modifier.width(12.dp))
        Column(Modifier.weight(1f)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The name takes weight 1f, so the time label keeps its natural width and a long
                // name ellipsizes instead of pushing the time out.
                Text(c.otherName.ifBlank { c.otherUsername }, color = palette.text, fontSize = 16.sp,
                    fontWeight = FontWeight.SemiBold, maxLines = 1, overflow = TextOverflow.Ellipsis,
                    modifier = Modifier.weight(1f))
                Text(c.lastTimeLabel, color = if (unread) palette.accent else palette.subtext, fontSize = 12.sp)
            }
            Row(verticalAlignment = Alignment.CenterVertically) {
                // Delivery ticks appear only for the user's own last message in a direct chat. The
                // tint switches to readTick once lastSeenByOther is true.
                if (c.lastSentByMe && !c.isGroup) {
                    Icon(Icons.Filled.DoneAll, null, Modifier.size(16.dp),
                        tint = if (c.lastSeenByOther) palette.readTick else palette.subtext)
                    Spacer(Modifier.width(3.dp))
                }
                // The preview takes the remaining width, so the mute, pin and unread markers after
                // it keep their space and the preview ellipsizes.
                Text(c.lastMessage, color = palette.subtext, fontSize = 14.sp, maxLines = 1,
                    overflow = TextOverflow.Ellipsis, modifier = Modifier.weight(1f))
                if (c.isMuted) Icon(Icons.AutoMirrored.Filled.VolumeOff, "Muted", Modifier.size(16.dp), tint = palette.subtext)
                if (c.isPinned) Icon(Icons.Filled.PushPin, "Pinned", Modifier.size(16.dp), tint = palette.subtext)
                if (unread) {
                    Spacer(Modifier.width(6.dp))
                    Box(Modifier.clip(CircleShape).background(palette.accent).padding(horizontal = 7.dp, vertical = 2.dp)) {
                        // With only the manual unread mark, the pill holds an empty string. It
                        // then renders as a small accent dot sized by its padding alone.
                        Text(if (c.unreadCount > 0) "${c.unreadCount}" else "", color = Color.White, fontSize = 11.sp, fontWeight = FontWeight.Bold)
                    }
                }
            }
        }
    }
}
