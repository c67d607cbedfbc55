package com.solnerix.app.presentation.chat.component

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.spring
import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Reply
import androidx.compose.material.icons.automirrored.filled.Shortcut
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solnerix.app.domain.model.ConversationMessage
import com.solnerix.app.domain.model.MessageType
import com.solnerix.app.domain.model.ReplyPreview
import com.solnerix.app.i18n.Text
import com.solnerix.app.util.ChatPrefs
import kotlinx.coroutines.launch
import kotlin.math.roundToInt

@Composable
fun MessageBubble(
    message: ConversationMessage,
    /** Name to show above the quoted reply when it's the other person's message (1:1 only). */
    contactName: String,
    isFirstInGroup: Boolean,
    isSelected: Boolean,
    isHighlighted: Boolean,
    searchQuery: String,
    voice: VoicePlayerState,
    onClick: () -> Unit,
    onLongClick: () -> Unit,
    onSwipeReply: () -> Unit,
    onReplyPreviewClick: (String) -> Unit,
    onImageClick: (String) -> Unit,
    /** Group chat: show the sender's name on other people's messages. */
    isGroup: Boolean = false,
    /** Resolves a username to a display name (group sender names and reply previews). */
    nameOf: (String) -> String = { it },
    /** Upload progress of a document message; null = not uploading. */
    uploadProgress: Float? = null,
    onOpenDocument: () -> Unit = {},
    onOpenLocation: () -> Unit = {},
    onContactMessage: () -> Unit = {},
    onContactView: () -> Unit = {}
) {
    val palette = LocalChatPalette.current
    val isMine = message.isSentByMe()
    // The preferred font size also sets line height at 1.32 times, so 16sp text gets about 21.1sp
    // lines.
    val textSize = ChatPrefs.messageFontSize()
    // Images and locations use the bare layout (tight padding, 300dp cap) but keep the bubble
    // background.
    val isMedia = message.type == MessageType.IMAGE || message.type == MessageType.LOCATION
    // A sticker is drawn bare: transparent, no bubble, no background.
    val isSticker = message.type == MessageType.STICKER && !message.isDeleted()
    val bare = isMedia || isSticker
    // Bare content is capped at a fixed 300dp. Bubbles get 78% of the screen width up to 520dp: a
    // 400dp screen gives 312dp, and an 800dp screen gives 624dp, capped to 520dp.
    val maxBubbleWidth =
        if (bare) 300.dp else (LocalConfiguration.current.screenWidthDp * 0.78f).dp.coerceAtMost(520.dp)
    // Null text is checked as an empty string.
    val emojiOnly = isOnlyEmoji(message.text ?: "")
    // Only plain, non-emoji, non-deleted text carries its time inside the text layout. Every other
    // kind gets a separate footer line below the content.
    val showTimeInline = !message.isDeleted() && !emojiOnly && message.type !in setOf(
        MessageType.IMAGE, MessageType.VOICE, MessageType.DOCUMENT, MessageType.LOCATION,
        MessageType.CONTACT, MessageType.STICKER
    )
// ── Swipe to reply ────────────────────────────────────────────────────
    val haptic = LocalHapticFeedback.current
    val scope = rememberCoroutineScope()
    val density = LocalDensity.current
    // Drag distance that triggers a reply on release.
    val threshold = with(density) { 64.dp.toPx() }
    val maxSwipe = with(density) { 96.dp.toPx() }
    val dragOffset = remember { Animatable(0f) }
    // Whether the reply threshold is passed, so haptic only pulses on crossing the trigger point.
    val armed = remember { mutableStateOf(false) }

    // Full-width row: selection/highlight tint + swipe-reply backdrop.
    val rowBg by animateColorAsState(
        when {
            // Selection takes precedence over search highlight when both apply.
            isSelected -> palette.accent.copy(alpha = 0.18f)
            isHighlighted -> palette.highlight.copy(alpha = 0.35f)
            else -> Color.Transparent
        },
        label = "rowBg"
    )
    // A run's first bubble gets 6dp above it to separate it from the previous sender. Later
    // bubbles in the run sit 1.5dp apart.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(rowBg)
            .padding(
                top = if (isFirstInGroup) 6.dp else 1.5.dp,
                bottom = 1.5.dp
            ),
        contentAlignment = Alignment.TopStart
    ) {
        // Reply icon revealed behind the bubble while dragging right.
        Icon(
            imageVector = Icons.AutoMirrored.Filled.Reply,
            contentDescription = null,
            modifier = Modifier
                .align(Alignment.CenterStart)
                .padding(start = 14.dp)
                .size(22.dp)
                .graphicsLayer {
                    // Reveal progress is 0..1 across the first 64dp of drag. At 32dp, p = 0.5, so
                    // the icon is half transparent and at 0.8 scale. At 64dp or more it is fully
                    // shown at full scale.
                    val p = (dragOffset.value / threshold).coerceIn(0f, 1f)
                    alpha = p
                    scaleX = 0.6f + 0.4f * p
                    scaleY = scaleX
                },
            tint = palette.accent
        )

        // The bubble column (aligned right for mine).
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .offset { IntOffset(dragOffset.value.roundToInt(), 0) }
                .pointerInput(message.id, message.isDeleted()) {
                    // Deleted messages cannot be swiped to reply. Keying pointerInput on isDeleted
                    // restarts this block when a message becomes deleted, which drops the gesture.
                    if (message.isDeleted()) return@pointerInput
                    detectHorizontalDragGestures(
                        onDragEnd = {
                            if (dragOffset.value >= threshold) onSwipeReply()
                            scope.launch {
                                // The reply is decided from the offset at release. The bubble
                                // springs back to rest whether or not it fired.
                                dragOffset.animateTo(0f, spring(dampingRatio = 0.7f))
                            }
                            armed.value = false
                        },
                        onDragCancel = {
                            scope.launch { dragOffset.animateTo(0f) }
                            armed.value = false
                        },
                        onHorizontalDrag = { _, delta ->
                            scope.launch {
                                // Each drag delta is clamped into 0..maxSwipe, so dragging left
                                // never moves the bubble and dragging right stops at 96dp, 32dp
                                // past the reply trigger.
                                dragOffset.snapTo(
                                    (dragOffset.value + delta).coerceIn(0f, maxSwipe)
                                )
                            }
                            if (!armed.value && dragOffset.value >= threshold) {
                                // The haptic fires only on the upward crossing of the trigger, not
                                // on every drag event spent above it.
                                armed.value = true
                                haptic.performHapticFeedback(HapticFeedbackType.TextHandleMove)
                            } else if (armed.value && dragOffset.value < threshold) {
                                // Disarming when the offset falls back below the trigger lets a
                                // second crossing in the same drag pulse the haptic again.
                                armed.value = false
                            }
                        }
                    )
                }
                .padding(horizontal = 10.dp),
            horizontalAlignment = if (isMine) Alignment.End else Alignment.Start
        ) {
            // Asymmetric radii: the top corner on the bubble's own side is cut to 4dp
            // on the first bubble of a run; all other corners are 18dp.
            val shape = RoundedCornerShape(
                topStart = if (isMine || !isFirstInGroup) 18.dp else 4.dp,
                topEnd = if (!isMine || !isFirstInGroup) 18.dp else 4.dp,
                bottomStart = 18.dp,
                bottomEnd = 18.dp
            )
            val bubbleColor = when {
                // Stickers have no bubble color, so only the sticker image shows.
                isSticker -> Color.Transparent   // bare sticker, no bubble behind it
                isMine -> palette.bubbleMine
                else -> palette.bubbleTheirs
            }
            val textColor = if (isMine) palette.bubbleMineText else palette.bubbleTheirsText

            Box {
                Column(
                    modifier = Modifier
                        .widthIn(
                            min = if (showTimeInline) 0.dp else 90.dp,
                            max = maxBubbleWidth
                        )
                        .clip(shape)
                        .background(bubbleColor)
                        .combinedClickable(
                            onClick = onClick,
                            onLongClick = {
                                haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                                onLongClick()
                            }
                        )
                        .padding(
                            start = if (bare) 4.dp else 12.dp,
                            end = if (bare) 4.dp else 12.dp,
                            top = if (bare) 4.dp else 8.dp,
                            bottom = if (bare) 5.dp else 6.dp
                        )
                ) {
                    // Group chat: sender name above the first bubble of a run (theirs only).
                    if (isGroup && !isMine && isFirstInGroup) {
                        // A sender name carried on the message wins. Otherwise the username is
                        // resolved through nameOf.
                        val senderName =
                            message.senderName ?: nameOf(message.senderUsername)
                        Text(
                            text = senderName,
                            color = memberColor(message.senderUsername, palette.isDark),
                            fontSize = 13.5.sp,
                            fontWeight = FontWeight.Bold,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                            modifier = Modifier
                                .padding(
                                    start = if (bare) 6.dp else 0.dp,
                                    bottom = 2.dp
                                )
                                // Stickers are bare on the chat wallpaper — back the name with a
                                // small pill so it stays legible on any pack.
                                .then(
                                    if (isSticker) Modifier
                                        .clip(RoundedCornerShape(8.dp))
                                        .background(palette.surface.copy(alpha = 0.9f))
                                        .padding(horizontal = 6.dp, vertical = 1.dp)
                                    else Modifier
                                )
                        )
                    }

                    // "Forwarded" label (above content)
                    if (message.isForwarded && !message.isDeleted()) {
                        // The forwarded label is indented on images and locations to offset their
                        // tighter bare padding.
                        Row(
                            verticalAlignment = Alignment.CenterVertically,
                            modifier = Modifier.padding(
                                start = if (isMedia) 6.dp else 0.dp,
                                bottom = 3.dp
                            )
                        ) {
                            Icon(
                                imageVector = Icons.AutoMirrored.Filled.Shortcut,
                                contentDescription = null,
                                modifier = Modifier.size(13.dp),
                                tint = palette.subtext
                            )
                            Spacer(Modifier.width(3.dp))
                            Text(
                                text = "Forwarded",
                                color = palette.subtext,
                                fontSize = 12.sp,
                                fontStyle = FontStyle.Italic
                            )
                        }
                    }

                    // Reply quote (tap to jump to the original)
                    message.replyTo?.let { ref ->
                        val name = if (isGroup) {
                            // The quoted sender is matched case-insensitively against the current
                            // user's name, so a casing difference still shows "You".
                            if (ref.senderUsername.equals(myUsernameOf(message, isMine), true)) "You"
                            else nameOf(ref.senderUsername)
                        } else {
                            // In a 1:1 chat there are only two people. A quote by this message's
                            // own sender is "You" when the message is mine and the contact when it
                            // isn't. A quote by the other sender flips: the contact when mine,
                            // "You" when theirs.
                            when {
                                ref.senderUsername == message.senderUsername && isMine -> "You"
                                ref.senderUsername == message.senderUsername || isMine -> contactName
                                else -> "You"
                            }
                        }
                        // Tapping the quote passes the quoted message id so the list can jump to
                        // the original.
                        ReplyQuote(ref, isMine, name) { onReplyPreviewClick(ref.messageId) }
                        Spacer(Modifier.height(5.dp))
                    }

                    // Content
                    when {
                        // The deleted check comes first, so a deleted message of any type shows
                        // only the deleted placeholder.
                        message.isDeleted() -> DeletedContent(isMine)

                        message.type == MessageType.IMAGE ->
                            ImageContent(message, onImageClick, searchQuery, textColor)

                        message.type == MessageType.VOICE -> VoiceContent(message, voice, isMine)

                        message.type == MessageType.DOCUMENT ->
                            DocumentContent(message, uploadProgress, textColor, onOpenDocument)

                        message.type == MessageType.LOCATION ->
                            LocationContent(message, textColor, onOpenLocation)

                        message.type == MessageType.CONTACT ->
                            ContactContent(message, textColor, onContactMessage, onContactView)

                        message.type == MessageType.STICKER ->
                            StickerView(ChatStickers.find(message.sticker), 150.dp)

                        // Emoji-only text is checked after every typed branch, so it applies only
                        // to plain text messages. It is drawn at 40sp with no inline time.
                        emojiOnly -> androidx.compose.material3.Text(
                            text = message.text ?: "",
                            color = textColor,
                            fontSize = 40.sp,
                            lineHeight = 46.sp
                        )

                        else -> TextWithFooter(
                            text = highlight(message.text ?: "", searchQuery, palette.highlight, palette.accent),
                            fontSize = textSize.sp,
                            lineHeight = (textSize * 1.32f).sp,
                            color = textColor,
                            footer = { MessageFooter(message) }
                        )
                    }

                    // Footer (own line, e.g. images) — stickers get a small backing pill
                    // since they're bare, so the time/✓ reads on any chat wallpaper.
                    if (!showTimeInline) {
                        // The separate footer is pinned to the bubble's end edge, whatever the
                        // content width.
                        MessageFooter(
                            message,
                            modifier = Modifier
                                .align(Alignment.End)
                                .then(
                                    if (isSticker) Modifier
                                        .padding(top = 3.dp)
                                        .clip(RoundedCornerShape(8.dp))
                                        .background(palette.surface.copy(alpha = 0.9f))
                                        .padding(start = 0.dp, end = 6.dp, bottom = 1.dp)
                                    else Modifier
                                )
                        )
                    }
                }
            }

            // Reactions pill
            if (message.reactions.isNotEmpty()) {
                // The pill is nudged 4dp up so it overlaps the bubble's bottom edge.
                ReactionsPill(
                    message.reactions,
                    Modifier
                        .padding(horizontal = 8.dp)
                        .offset(y = (-4).dp)
                )
            }
        }
    }
}
