package com.solnerix.app.presentation.chat.component

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.spring
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Reply
import androidx.compose.material.icons.automirrored.filled.Shortcut
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.CheckCircleOutline
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.PushPin
import androidx.compose.material.icons.filled.Star
import androidx.compose.material.icons.filled.StarOutline
import androidx.compose.material.icons.outlined.PushPin as OutlinedPushPin
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.solnerix.app.data.session.chatPreview
import com.solnerix.app.domain.model.ConversationMessage
import com.solnerix.app.domain.model.MessageType
import com.solnerix.app.domain.model.extraFields
import com.solnerix.app.i18n.Text

/**
 * Long-press action sheet. A centered card with:
 *   1. reactions — a row of quick emoji (one-tap react) plus a "+" tile that
 *      asks for more reactions;
 *   2. bubble preview — echoes the pressed message;
 *   3. action menu — a rounded card with each action on its own full-width row
 *      (label on the left, its icon on the right), Delete in danger red.
 *
 * Reactions show for live, non-system messages; Reply, Star, Pin and Forward for
 * live messages; Copy for live text messages and captioned images. Edit and Info
 * follow [canEdit] and [canInfo]; Delete reads "Delete" when
 * [canDeleteForEveryone], otherwise "Delete for me".
 */
@Composable
fun MessageActionsOverlay(
    message: ConversationMessage,
    myReaction: String?,
    isPinned: Boolean,
    canEdit: Boolean,
    canInfo: Boolean,
    canDeleteForEveryone: Boolean,
    onReact: (String) -> Unit,
    onMoreReactions: () -> Unit,
    onReply: () -> Unit,
    onCopy: () -> Unit,
    onStar: () -> Unit,
    onPin: () -> Unit,
    onForward: () -> Unit,
    onEdit: () -> Unit,
    onInfo: () -> Unit,
    onSelect: () -> Unit,
    onDelete: () -> Unit,
    onDismiss: () -> Unit,
) {
    val palette = LocalChatPalette.current
    val mine = message.isSentByMe
    val deleted = message.isDeleted

    // Open with a light spring scale so the sheet "drops" in.
    val scale = remember { Animatable(0.86f) }
    LaunchedEffect(message.id) {
        scale.animateTo(1f, spring(dampingRatio = 0.5f, stiffness = 1500f))
    }

    Dialog(onDismissRequest = onDismiss, properties = DialogProperties(usePlatformDefaultWidth = false)) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Black.copy(alpha = 0.42f))
                .clickable(indication = null, interactionSource = remember { MutableInteractionSource() }) { onDismiss() }
                .padding(horizontal = 14.dp, vertical = 24.dp),
            contentAlignment = Alignment.Center,
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .verticalScroll(rememberScrollState())
                    .graphicsLayer {
                        scaleX = scale.value; scaleY = scale.value
                    },
                horizontalAlignment = if (mine) Alignment.End else Alignment.Start,
            ) {
                // ── 1. reactions ─────────────────────────────────────────
                if (!deleted && message.type != MessageType.SYSTEM) {
                    Row(
                        modifier = Modifier
                            .shadow(12.dp, RoundedCornerShape(30.dp))
                            .clip(RoundedCornerShape(30.dp))
                            .background(palette.surface)
                            .padding(horizontal = 8.dp, vertical = 6.dp),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.spacedBy(2.dp),
                    ) {
                        QuickReactions.forEach { emoji ->
                            val isMine = emoji == myReaction
                            Box(
                                modifier = Modifier
                                    .size(42.dp)
                                    .clip(CircleShape)
                                    .background(if (isMine) palette.accent.copy(alpha = 0.22f) else Color.Transparent)
                                    .clickable { onReact(emoji) },
                                contentAlignment = Alignment.Center,
                            ) { Text(emoji, fontSize = 25.sp) }
                        }
                        Box(
                            modifier = Modifier
                                .size(36.dp)
                                .clip(CircleShape)
                                .background(palette.surfaceAlt)
                                .clickable { onMoreReactions() },
                            contentAlignment = Alignment.Center,
                        ) { Icon(Icons.Filled.Add, "More reactions", tint = palette.subtext) }
                    }
                    Spacer(Modifier.height(10.dp))
                }

                // ── 2. bubble preview ────────────────────────────────────
                Box(
                    modifier = Modifier
                        .widthIn(max = 300.dp)
                        .shadow(6.dp, RoundedCornerShape(18.dp))
                        .clip(RoundedCornerShape(18.dp))
                        .background(if (mine) palette.bubbleMine else palette.bubbleTheirs)
                        .padding(horizontal = 12.dp, vertical = 9.dp),
                    contentAlignment = Alignment.TopStart,
                ) {
                    val previewText = when {
                        deleted -> if (mine) "You deleted this message" else "This message was deleted"
                        message.type == MessageType.TEXT -> message.text.orEmpty()
                        message.type == MessageType.IMAGE && !message.text.isNullOrBlank() -> "📷 " + message.text
                        else -> chatPreview(message.type, message.text.orEmpty(), message.durationMs, extraFields(message))
                    }
                    Text(
                        previewText,
                        color = if (mine) palette.bubbleMineText else palette.bubbleTheirsText,
                        fontSize = 15.sp,
                        lineHeight = 20.sp,
                        maxLines = 8,
                        overflow = TextOverflow.Ellipsis,
                    )
                }
                Spacer(Modifier.height(10.dp))

                // ── 3. action menu ───────────────────────────────────────
                val hasCopy = !deleted && (message.type == MessageType.TEXT || (message.type == MessageType.IMAGE && !message.text.isNullOrBlank()))
                Column(
                    modifier = Modifier
                        .width(236.dp)
                        .shadow(12.dp, RoundedCornerShape(18.dp))
                        .clip(RoundedCornerShape(18.dp))
                        .background(palette.surface)
                        .padding(vertical = 6.dp),
                    horizontalAlignment = Alignment.Start,
                ) {
                    if (!deleted) ActionRow(Icons.AutoMirrored.Filled.Reply, "Reply", onReply)
                    if (hasCopy) ActionRow(Icons.Filled.ContentCopy, "Copy", onCopy)
                    if (!deleted) ActionRow(
                        icon = if (message.isStarred) Icons.Filled.StarOutline else Icons.Filled.Star,
                        label = if (message.isStarred) "Unstar" else "Star",
                        onClick = onStar,
                    )
                    if (!deleted) ActionRow(
                        icon = if (isPinned) Icons.Outlined.OutlinedPushPin else Icons.Filled.PushPin,
                        label = if (isPinned) "Unpin" else "Pin",
                        onClick = onPin,
                    )
                    if (!deleted) ActionRow(Icons.AutoMirrored.Filled.Shortcut, "Forward", onForward)
                    if (canEdit) ActionRow(Icons.Filled.Edit, "Edit", onEdit)
                    if (canInfo) ActionRow(Icons.Filled.Info, "Info", onInfo)
                    ActionRow(Icons.Filled.CheckCircleOutline, "Select", onSelect)
                    HorizontalDivider(modifier = Modifier.padding(vertical = 4.dp), color = palette.divider)
                    ActionRow(
                        icon = Icons.Filled.Delete,
                        label = if (canDeleteForEveryone) "Delete" else "Delete for me",
                        tint = palette.danger,
                        onClick = onDelete,
                    )
                }
            }
        }
    }
}

/** One full-width action row — label on the left, its icon on the right. */
@Composable
private fun ActionRow(icon: ImageVector, label: String, onClick: () -> Unit, tint: Color? = null) {
    val palette = LocalChatPalette.current
    Row(
        modifier = Modifier.fillMaxWidth().clickable(onClick = onClick).padding(horizontal = 16.dp, vertical = 11.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        Text(label, color = tint ?: palette.text, fontSize = 15.sp, fontWeight = FontWeight.Medium, modifier = Modifier.weight(1f))
        Icon(icon, null, tint = tint ?: palette.subtext, modifier = Modifier.size(20.dp))
    }
}

/**
 * Selection-mode bottom bar. It shows how many messages are ticked and the
 * action for the mode: "forward" (accent), otherwise delete (danger red).
 * The action is disabled while nothing is selected.
 */
@Composable
fun SelectionActionBar(mode: String, count: Int, onCancel: () -> Unit, onConfirm: () -> Unit) {
    val palette = LocalChatPalette.current
    val forward = mode == "forward"
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(palette.surface)
            .navigationBarsPadding()
            .padding(horizontal = 12.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        Column(modifier = Modifier.weight(1f)) {
            Text(
                if (count == 1) "1 message selected" else "$count messages selected",
                color = palette.text, fontSize = 14.sp, fontWeight = FontWeight.SemiBold,
            )
            Text("Tap messages to add or remove them", color = palette.subtext, fontSize = 12.sp)
        }
        Text(
            "Cancel",
            color = palette.subtext,
            fontSize = 14.sp,
            fontWeight = FontWeight.SemiBold,
            modifier = Modifier
                .clip(RoundedCornerShape(20.dp))
                .clickable(onClick = onCancel)
                .padding(horizontal = 12.dp, vertical = 10.dp),
        )
        Spacer(Modifier.width(6.dp))
        Row(
            modifier = Modifier
                .clip(RoundedCornerShape(22.dp))
                .background(if (count == 0) palette.subtext.copy(alpha = 0.3f) else if (forward) palette.accent else palette.danger)
                .clickable(enabled = count > 0, onClick = onConfirm)
                .padding(horizontal = 16.dp, vertical = 10.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            Icon(
                imageVector = if (forward) Icons.AutoMirrored.Filled.Shortcut else Icons.Filled.Delete,
                contentDescription = null,
                tint = Color.White,
                modifier = Modifier.size(18.dp),
            )
            Spacer(Modifier.width(6.dp))
            Text(
                if (forward) "Forward" else "Delete",
                color = Color.White, fontSize = 14.sp, fontWeight = FontWeight.Bold,
            )
            if (count > 0) Text(" ($count)", color = Color.White, fontSize = 14.sp, fontWeight = FontWeight.Bold)
        }
    }
}
