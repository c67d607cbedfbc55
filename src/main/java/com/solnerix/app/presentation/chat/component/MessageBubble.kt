/*
 * Renders a chat conversation row by row. buildChatRows turns an ordered message list into date
 * headers and message rows, flagging each row that starts a new sender run. MessageBubble draws
 * each message row inside a full-width box that carries the selection tint, the swipe-to-reply
 * drag and the reply icon shown behind the bubble. Inside the bubble it stacks, in this order, the
 * group sender name, the forwarded label, the reply quote, the type-specific content and the
 * metadata footer. TextWithFooter places the time on the last text line when it fits. Colours come
 * from LocalChatPalette, text size comes from ChatPrefs, and all dates and times are formatted in
 * English whatever the device locale.
 */
package com.solnerix.app.presentation.chat.component

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solnerix.app.domain.model.ConversationMessage
import com.solnerix.app.i18n.Text
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlin.text.Regex
import kotlin.text.RegexOption
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import kotlinx.coroutines.delay
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.spring
import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.combinedClickable
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Reply
import androidx.compose.material.icons.automirrored.filled.Shortcut
import androidx.compose.material3.Icon
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.IntOffset
import com.solnerix.app.domain.model.MessageType
import com.solnerix.app.domain.model.ReplyPreview
import com.solnerix.app.util.ChatPrefs
import kotlinx.coroutines.launch
import kotlin.math.roundToInt
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.material.icons.filled.Description
import androidx.compose.material.icons.filled.LocationOn
import androidx.compose.material.icons.filled.Mic
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.PhotoCamera
import androidx.compose.foundation.layout.heightIn
import androidx.compose.material.icons.filled.Block
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.ui.layout.ContentScale
import coil.compose.AsyncImage
import com.solnerix.app.domain.model.DeliveryStatus
import androidx.compose.material.icons.filled.Done
import androidx.compose.material.icons.filled.DoneAll
import androidx.compose.material.icons.filled.ErrorOutline
import androidx.compose.material.icons.filled.Schedule
import androidx.compose.material.icons.filled.Star
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.style.ResolvedTextDirection
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.TextUnit
import kotlin.math.ceil
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextDecoration

/**
 * Three minutes, 180,000 ms. A message joins the previous sender's run only when it arrives
 * strictly less than this after the previous one.
 */
private const val GROUP_WINDOW_MILLIS = 3 * 60_000L
private val UrlRegex = Regex("(https?://\\S+|www\\.\\S+)", RegexOption.IGNORE_CASE)

/**
 * Eight sender-name colours for the light theme. memberColor picks one by index, and the dark list
 * below is read at the same index, so a member keeps the same slot when the theme switches.
 */
private val MemberColorsLight = listOf(
    Color(0xFF0E7490),
    Color(0xFFB45309),
    Color(0xFF7C3AED),
    Color(0xFFBE185D),
    Color(0xFF15803D),
    Color(0xFF1D4ED8),
    Color(0xFFC2410C),
    Color(0xFF0F766E),
)

/**
 * Dark-theme counterpart of the light list. The two lists need the same length for a name to map
 * to matching slots in both.
 */
private val MemberColorsDark = listOf(
    Color(0xFF67E8F9),
    Color(0xFFFBBF24),
    Color(0xFFC4B5FD),
    Color(0xFFF9A8D4),
    Color(0xFF86EFAC),
    Color(0xFF93C5FD),
    Color(0xFFFDBA74),
    Color(0xFF5EEAD4),
)

/** Interleaves date separators and marks which messages start a new sender group. */
fun buildChatRows(messages: List<ConversationMessage>): List<ChatRow> {
    // The extra capacity leaves room for date headers before any resize; it is only a starting
    // size.
    val rows = ArrayList<ChatRow>(messages.size + 8)
    // Holds the label of the last emitted header, so consecutive messages on one day share a
    // header. Input is expected in chronological order, because a label that reappears later gets
    // a second header.
    var lastDay = ""
    var previous: ConversationMessage? = null
    for (message in messages) {
        val day = dayLabel(message.timestampMillis)
        val newDay = day != lastDay
        if (newDay) {
            rows += ChatRow.DateHeader(day)
            lastDay = day
        }
        // A new day always starts a new run, even when the same sender wrote within the window.
        // For example, the same sender at 10:00:00 and 10:02:59 share a run, but a message at
        // 10:03:00 opens a new one.
        val groupedWithPrevious = !newDay &&
            previous != null &&
            previous.senderUsername == message.senderUsername &&
            (message.timestampMillis - previous.timestampMillis) < GROUP_WINDOW_MILLIS
        // The Boolean marks the first message of a run. MessageBubble uses it for the larger top
        // padding, the cut bubble corner and the group sender name.
        rows += ChatRow.Message(message, !groupedWithPrevious)
        previous = message
    }
    return rows
}

fun dayLabel(millis: Long): String {
    // Compares calendar fields in the default time zone, so "Today" means the same local calendar
    // day, not the last 24 hours.
    val now = Calendar.getInstance()
    val then = Calendar.getInstance().apply { timeInMillis = millis }
    val sameYear = now.get(Calendar.YEAR) == then.get(Calendar.YEAR)
    // The day-of-year difference is only used when both dates fall in the same year; any other
    // year falls through to the full date with the year.
    val dayDiff = now.get(Calendar.DAY_OF_YEAR) - then.get(Calendar.DAY_OF_YEAR)
    return when {
        sameYear && dayDiff == 0 -> "Today"
        sameYear && dayDiff == 1 -> "Yesterday"
        // Two to six days back gives the weekday name, e.g. "Monday". Older dates in this year
        // give a form like "4 March". A later timestamp in the same year has a negative difference
        // and also lands on the "d MMMM" branch.
        sameYear && dayDiff in 2..6 -> SimpleDateFormat("EEEE", Locale.ENGLISH).format(Date(millis))
        sameYear -> SimpleDateFormat("d MMMM", Locale.ENGLISH).format(Date(millis))
        else -> SimpleDateFormat("d MMMM yyyy", Locale.ENGLISH).format(Date(millis))
    }
}

fun lastSeenLabel(millis: Long): String {
    // A zero or negative timestamp is treated as having no last-seen time.
    if (millis <= 0L) return "offline"
    val time = SimpleDateFormat("h:mm a", Locale.ENGLISH).format(Date(millis))
    val day = dayLabel(millis)
    // Matches on the exact strings dayLabel returns, so these branches must stay in step with it.
    // For example, yesterday at 15:05 gives "last seen yesterday at 3:05 PM", while older days
    // give "last seen Monday" with no time.
    return when (day) {
        "Today" -> "last seen today at $time"
        "Yesterday" -> "last seen yesterday at $time"
        else -> "last seen $day"
    }
}

/**
 * Draws a date header as a centred rounded pill. The full-width box with vertical padding
 * separates it from the bubbles above and below.
 */
@Composable
fun DateChip(label: String) {
    val palette = LocalChatPalette.current
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 8.dp),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = label,
            modifier = Modifier
                .clip(RoundedCornerShape(10.dp))
                .background(palette.surface.copy(alpha = 0.92f))
                .padding(horizontal = 12.dp, vertical = 5.dp),
            color = palette.subtext,
            fontSize = 11.sp,
            fontWeight = FontWeight.SemiBold,
        )
    }
}

/**
 * Typing indicator styled like an incoming bubble, with the same small top-start corner that a
 * first incoming message has.
 */
@Composable
fun TypingBubble() {
    val palette = LocalChatPalette.current
    // One shared infinite transition drives all three dots.
    val transition = rememberInfiniteTransition(label = "typing")
    Row(
        modifier = Modifier
            .padding(start = 12.dp, top = 4.dp, bottom = 4.dp)
            .clip(RoundedCornerShape(topStart = 4.dp, topEnd = 18.dp, bottomEnd = 18.dp, bottomStart = 18.dp))
            .background(palette.bubbleTheirs)
            .padding(horizontal = 14.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(5.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // Each dot fades between alpha 0.25 and 1 over 500 ms and then reverses. The start delays
        // of 0, 160 and 320 ms stagger the dots so the pulse moves across them.
        repeat(3) { i ->
            val dot = transition.animateFloat(
                initialValue = 0.25f,
                targetValue = 1f,
                animationSpec = infiniteRepeatable(
                    animation = tween(500, delayMillis = i * 160, easing = LinearEasing),
                    repeatMode = RepeatMode.Reverse,
                ),
                label = "typingDot$i",
            )
            // The animated value is read inside graphicsLayer, so the alpha is applied at draw
            // time instead of recomposing the Box on every frame.
            Box(
                modifier = Modifier
                    .size(7.dp)
                    .graphicsLayer { alpha = dot.value }
                    .background(palette.subtext, CircleShape),
            )
        }
    }
}

// Creates a voice player state, releases it on disposal,
// and polls it for progress while playback is running.
@Composable
fun rememberVoicePlayer(): VoicePlayerState {
    val context = LocalContext.current
    // The player is created once for this call site and keeps the context it first received.
    val state = remember { VoicePlayerState(context) }
    DisposableEffect(state) {
        // Releasing on dispose ties the player's lifetime to the composable that remembered it.
        onDispose {
            state.release()
        }
    }
    // Tick progress for the active player
    LaunchedEffect(state.isPlaying) {
        // The effect restarts whenever isPlaying changes between recompositions. The loop calls
        // tick every 100 ms and exits once isPlaying reads false.
        while (state.isPlaying) {
            state.tick()
            delay(100L)
        }
    }
    return state
}

/**
 * Draws one message row. Taps, long presses, swipe-to-reply, quote taps and media opens are all
 * reported through callbacks. The only state the row keeps itself is the drag offset and the
 * haptic arming flag.
 */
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
    val isMine = message.isSentByMe
    // The user's preferred size drives the body text and its line height at 1.32 times that size,
    // e.g. 16 gives 21.12sp.
    val textSize = ChatPrefs.messageFontSize()
    // Images and locations count as media: they get tighter padding and a 300dp width cap, but
    // unlike stickers they keep a bubble colour.
    val isMedia = message.type == MessageType.IMAGE || message.type == MessageType.LOCATION
    // A sticker is drawn bare: transparent, no bubble, no background.
    val isSticker = message.type == MessageType.STICKER && !message.isDeleted
    val bare = isMedia || isSticker
    // Bubbles that are not bare take 78% of the screen width, capped at 520dp. For example, a
    // 400dp screen allows 312dp, while an 800dp screen is held at 520dp.
    val maxBubbleWidth =
        if (bare) 300.dp else (LocalConfiguration.current.screenWidthDp * 0.78f).dp.coerceAtMost(520.dp)
    // Computed for every message, but it only changes the content branch for types that reach the
    // emojiOnly check, because the type branches come first.
    val emojiOnly = isOnlyEmoji(message.text ?: "")
    // Only plain text messages can carry the time on their last line. Every other case, including
    // emoji-only text and deleted messages, gets the footer on its own line below the content.
    val showTimeInline = !message.isDeleted && !emojiOnly && message.type !in setOf(
        MessageType.IMAGE, MessageType.VOICE, MessageType.DOCUMENT, MessageType.LOCATION,
        MessageType.CONTACT, MessageType.STICKER
    )
// ── Swipe to reply ────────────────────────────────────────────────────
    val haptic = LocalHapticFeedback.current
    // Runs the suspending Animatable calls from the non-suspending drag callbacks.
    val scope = rememberCoroutineScope()
    val density = LocalDensity.current
    // Releasing past 64dp triggers a reply, and the bubble cannot be dragged beyond 96dp.
    val threshold = with(density) { 64.dp.toPx() }
    val maxSwipe = with(density) { 96.dp.toPx() }
    // Horizontal offset of the bubble in pixels. The drag handler clamps it to between 0 and
    // maxSwipe, so only rightward drags move the bubble.
    val dragOffset = remember { Animatable(0f) }
    // Whether the reply threshold is passed, so haptic only pulses on crossing the trigger point.
    val armed = remember { mutableStateOf(false) }

    // Full-width row: selection/highlight tint + swipe-reply backdrop.
    val rowBg by animateColorAsState(
        when {
            // Selection wins over the search highlight when both are set; changes between tints
            // are animated.
            isSelected -> palette.accent.copy(alpha = 0.18f)
            isHighlighted -> palette.highlight.copy(alpha = 0.35f)
            else -> Color.Transparent
        },
        label = "rowBg"
    )
    // The first message of a run gets 6dp of top padding instead of 1.5dp, which visually
    // separates sender runs.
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
                    // The icon fades in and grows with drag progress. A 32dp drag gives p = 0.5,
                    // alpha 0.5 and scale 0.8; it reaches full size at the 64dp threshold.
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
                .pointerInput(message.id, message.isDeleted) {
                    // Keyed on id and deleted state, so the handler is rebuilt when a message
                    // becomes deleted. From then on the message has no swipe gesture.
                    if (message.isDeleted) return@pointerInput
                    detectHorizontalDragGestures(
                        onDragEnd = {
                            if (dragOffset.value >= threshold) onSwipeReply()
                            scope.launch {
                                // Springs back after every release, whether or not the reply
                                // fired.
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
                                // Each delta is added to the current offset and clamped, so a
                                // leftward drag stops at zero.
                                dragOffset.snapTo(
                                    (dragOffset.value + delta).coerceIn(0f, maxSwipe)
                                )
                            }
                            if (!armed.value && dragOffset.value >= threshold) {
                                // The haptic pulse fires once when the offset first reaches the
                                // threshold. Dropping back below disarms, so crossing again pulses
                                // again.
                                armed.value = true
                                haptic.performHapticFeedback(HapticFeedbackType.TextHandleMove)
                            } else if (armed.value && dragOffset.value < threshold) {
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
            // Media bubbles keep the bubble colour behind their 4dp padding; only stickers are
            // fully transparent.
            val bubbleColor = when {
                isSticker -> Color.Transparent   // bare sticker, no bubble behind it
                isMine -> palette.bubbleMine
                else -> palette.bubbleTheirs
            }
            // The text colour is chosen by sender side alone and is passed to captions, documents,
            // locations, contacts and text bodies.
            val textColor = if (isMine) palette.bubbleMineText else palette.bubbleTheirsText

            Box {
                // When the time is not inline, the bubble has a 90dp minimum width, leaving room
                // for the footer row aligned to its end.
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
                        // A name carried on the message takes precedence; nameOf is only used when
                        // senderName is null.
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
                    if (message.isForwarded && !message.isDeleted) {
                        // Media messages indent the label by 6dp because their bubble padding is
                        // only 4dp.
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
                            // In groups, the quoted sender is compared case-insensitively with the
                            // current user's username. That is the message's own sender when the
                            // message is mine, otherwise the value from myUsernameOf.
                            if (ref.senderUsername.equals(myUsernameOf(message, isMine), true)) "You"
                            else nameOf(ref.senderUsername)
                        } else {
                            // In a one-to-one chat the label follows from who quoted whom. My
                            // message quoting myself gives "You". Their message quoting
                            // themselves, or my message quoting theirs, gives contactName. Their
                            // message quoting anyone else gives "You".
                            when {
                                ref.senderUsername == message.senderUsername && isMine -> "You"
                                ref.senderUsername == message.senderUsername || isMine -> contactName
                                else -> "You"
                            }
                        }
                        // Tapping the quote reports the quoted message id through
                        // onReplyPreviewClick.
                        ReplyQuote(ref, isMine, name) { onReplyPreviewClick(ref.messageId) }
                        Spacer(Modifier.height(5.dp))
                    }

                    // Content
                    when {
                        // Checked first, so a deleted message of any type shows the placeholder
                        // instead of its content.
                        message.isDeleted -> DeletedContent(isMine)

                        message.type == MessageType.IMAGE ->
                            ImageContent(message, onImageClick, searchQuery, textColor)

                        message.type == MessageType.VOICE -> VoiceContent(message, voice, isMine)

                        message.type == MessageType.DOCUMENT ->
                            DocumentContent(message, uploadProgress, textColor, onOpenDocument)

                        message.type == MessageType.LOCATION ->
                            LocationContent(message, textColor, onOpenLocation)

                        message.type == MessageType.CONTACT ->
                            ContactContent(message, textColor, onContactMessage, onContactView)

                        // Draws the sticker at 150dp from whatever ChatStickers.find returns for
                        // the message's sticker field.
                        message.type == MessageType.STICKER ->
                            StickerView(ChatStickers.find(message.sticker), 150.dp)

                        // Emoji-only text is drawn at 40sp without the inline footer; the
                        // !showTimeInline block below then adds the footer.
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
                        // Aligned to the bubble's end edge. Stickers get a translucent rounded
                        // backing behind the time and status.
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
                // Shifted up 4dp so the pill overlaps the bubble's bottom edge.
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

@Composable
private fun ReplyQuote(
    preview: ReplyPreview,
    isMine: Boolean,
    senderLabel: String,
    onClick: () -> Unit,
) {
    val p = LocalChatPalette.current
    // Soft-tinted wash plus a coloured left rule.
    val bg = if (isMine) p.quoteMine else p.quoteTheirs
    // IntrinsicSize.Min gives the row a definite height from its text column, so the 4dp accent
    // rule with fillMaxHeight stretches exactly to the quote's height.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(10.dp))
            .background(bg)
            .clickable { onClick() }
            .height(IntrinsicSize.Min),
    ) {
        Box(modifier = Modifier.width(4.dp).fillMaxHeight().background(p.accent))
        Column(modifier = Modifier.padding(horizontal = 8.dp, vertical = 6.dp)) {
            Text(senderLabel, color = p.accent, fontSize = 13.sp, fontWeight = FontWeight.Bold, maxLines = 1)
            Row(verticalAlignment = Alignment.CenterVertically) {
                // A small icon marks image, voice, document, location and contact quotes. Every
                // other type shows only the preview text, cut to two lines.
                when (preview.type) {
                    MessageType.IMAGE -> Icon(Icons.Filled.PhotoCamera, null, modifier = Modifier.size(13.dp).padding(end = 3.dp), tint = p.subtext)
                    MessageType.VOICE -> Icon(Icons.Filled.Mic, null, modifier = Modifier.size(13.dp).padding(end = 3.dp), tint = p.subtext)
                    MessageType.DOCUMENT -> Icon(Icons.Filled.Description, null, modifier = Modifier.size(13.dp).padding(end = 3.dp), tint = p.subtext)
                    MessageType.LOCATION -> Icon(Icons.Filled.LocationOn, null, modifier = Modifier.size(13.dp).padding(end = 3.dp), tint = p.subtext)
                    MessageType.CONTACT -> Icon(Icons.Filled.Person, null, modifier = Modifier.size(13.dp).padding(end = 3.dp), tint = p.subtext)
                    else -> Unit
                }
                Text(preview.text, color = p.subtext, fontSize = 13.5.sp, maxLines = 2, overflow = TextOverflow.Ellipsis)
            }
        }
    }
}

@Composable
private fun DeletedContent(mine: Boolean) {
    val c = LocalChatPalette.current
    // Wording depends on whether the deleted message was sent by the current user.
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        Icon(
            imageVector = Icons.Filled.Block,
            contentDescription = null,
            tint = c.subtext,
            modifier = Modifier.size(15.dp),
        )
        Spacer(Modifier.width(5.dp))
        Text(
            if (mine) "You deleted this message" else "This message was deleted",
            color = c.subtext,
            fontStyle = FontStyle.Italic,
            fontSize = 15.sp,
        )
    }
}

@Composable
private fun ImageContent(
    message: ConversationMessage,
    onImageClick: (String) -> Unit,
    searchQuery: String,
    textColor: Color,
) {
    // A null mediaUrl still draws the placeholder box, but clicks are disabled, so onImageClick is
    // never called with null.
    val url = message.mediaUrl
    // Click handler remembered per (url, listener).
    val onClick = remember(url, onImageClick) {
        { if (url != null) onImageClick(url) }
    }
    // Fixed 250dp width, with the height kept between 160 and 320dp. The faint dark background
    // shows wherever the image does not cover it.
    Box(
        modifier = Modifier
            .width(250.dp)
            .heightIn(min = 160.dp, max = 320.dp)
            .clip(RoundedCornerShape(14.dp))
            .background(Color(0x22000000))
            .clickable(enabled = url != null, onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        AsyncImage(
            model = url,
            contentDescription = "Photo",
            contentScale = ContentScale.FillWidth,
            modifier = Modifier.fillMaxWidth(),
        )
        // A spinner overlay is drawn over the image only while the message is still sending.
        if (message.deliveryStatus == DeliveryStatus.SENDING) {
            Box(
                modifier = Modifier
                    .size(48.dp)
                    .background(Color(0x99000000), CircleShape),
                contentAlignment = Alignment.Center,
            ) {
                CircularProgressIndicator(
                    modifier = Modifier.size(26.dp),
                    color = Color.White,
                    strokeWidth = 2.5.dp,
                )
            }
        }
    }
    // The caption is optional: null or blank text adds nothing below the image.
    val caption = message.text.orEmpty()
    if (caption.isNotBlank()) {
        val c = LocalChatPalette.current
        Text(
            highlight(caption, searchQuery, c.highlight, c.accent),
            color = textColor,
            fontSize = ChatPrefs.messageFontSize().sp,
            lineHeight = (ChatPrefs.messageFontSize() * 1.32f).sp,
            modifier = Modifier.padding(start = 6.dp, top = 6.dp, end = 6.dp),
        )
    }
}

/** Deterministic pseudo-random waveform, stable for the same seed. */
fun waveformFor(seed: String): List<Float> {
    // Deterministic pseudo-random value in [0.25, 1.0) per bucket.
    var s = (seed.hashCode().toLong() and 0xffffffffL)
    // Produces thirty bars. The seed's hash is first taken as an unsigned 32-bit value, then each
    // step advances a linear congruential state masked to 31 bits. The last three decimal digits
    // of that state set the height, e.g. s % 1000 = 500 gives 0.25 + 0.375 = 0.625, and the
    // largest possible value is 0.99925.
    return List(30) {
        s = (s * 1103515245L + 12345L) and 0x7fffffffL
        0.25f + (s % 1000) / 1000f * 0.75f
    }
}

/**
 * Lays out [text] followed by a [footer].
 *
 * The footer shares the text's last line when that line runs in the layout direction and the
 * footer fits beside it within the max width; otherwise it goes below the text.
 */
@Composable
private fun TextWithFooter(
    text: AnnotatedString,
    fontSize: TextUnit,
    lineHeight: TextUnit,
    color: Color,
    footer: @Composable () -> Unit,
) {
    // A one-slot array rather than Compose state. The text's onTextLayout writes the latest layout
    // here and the measure block reads it, with no recomposition on each write.
    val result = remember { arrayOfNulls<TextLayoutResult>(1) }
    Layout(
        content = {
            Text(
                text,
                color = color,
                fontSize = fontSize,
                lineHeight = lineHeight,
                onTextLayout = { result[0] = it },
            )
            footer()
        },
    ) { measurables, constraints ->
        val free = constraints.copy(minWidth = 0, minHeight = 0)
        // Both children are measured without minimums, so each reports its natural size; the final
        // size is clamped to the real constraints afterwards.
        val textPlaceable = measurables[0].measure(free)
        val footerPlaceable = measurables[1].measure(free)

        val tl = result[0]
        val lastLine = (tl?.lineCount ?: 1) - 1
        // Width of the last line, rounded up; for example, left 0 and right 179.4 give 180. Only
        // this width decides whether the footer fits; the footer is still placed at the box's end.
        val lastRight = if (tl != null) {
            ceil(tl.getLineRight(lastLine) - tl.getLineLeft(lastLine)).toInt()
        } else {
            // No layout result yet: fall back to the text's full width.
            textPlaceable.width
        }
        // Right-to-left text in a left-to-right layout, or the reverse, ends its last line on the
        // opposite side, so in that case the footer always goes below the text.
        val sameDir = tl == null ||
            (tl.getParagraphDirection(tl.getLineStart(lastLine)) == ResolvedTextDirection.Ltr) ==
            (layoutDirection == LayoutDirection.Ltr)
        // Does the footer fit beside the text's last line within the max width?
        val sameLine = sameDir && lastRight + footerPlaceable.width <= constraints.maxWidth

        // With maxWidth 300, a 180px last line and a 60px footer need 240, so the width is the
        // larger of the text width and 240. A 260px last line would need 320, so the footer drops
        // below and the heights are added.
        val width = if (sameLine) {
            maxOf(textPlaceable.width, lastRight + footerPlaceable.width)
        } else {
            maxOf(textPlaceable.width, footerPlaceable.width)
        }.coerceIn(constraints.minWidth, constraints.maxWidth)
        val height = if (sameLine) {
            maxOf(textPlaceable.height, footerPlaceable.height)
        } else {
            textPlaceable.height + footerPlaceable.height
        }

        // placeRelative mirrors x in right-to-left layouts, so the footer lands in the end corner
        // in either direction.
        layout(width, height) {
            textPlaceable.placeRelative(0, 0)
            // The footer sits in the bottom end corner.
            footerPlaceable.placeRelative(width - footerPlaceable.width, height - footerPlaceable.height)
        }
    }
}

/**
 * The metadata row of a message: optional star, "Edited", the time, and — for my own
 * messages — the delivery status mark (✓ sent, ✓✓ delivered, ✓✓ in the read-tick colour when seen).
 */
@Composable
private fun MessageFooter(
    message: ConversationMessage,
    modifier: Modifier = Modifier,
) {
    val p = LocalChatPalette.current
    // Images and locations get an extra 6dp end inset; other types pad only the start and top.
    val visualMedia = message.type == MessageType.IMAGE || message.type == MessageType.LOCATION
    Row(
        modifier = modifier.then(
            if (visualMedia) Modifier.padding(start = 8.dp, top = 2.dp, end = 6.dp)
            else Modifier.padding(start = 8.dp, top = 2.dp),
        ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        if (message.isStarred) {
            Icon(
                Icons.Filled.Star, contentDescription = "Starred",
                modifier = Modifier.size(11.dp), tint = p.subtext,
            )
            Spacer(Modifier.width(3.dp))
        }
        // "Edited" is never shown on a deleted message.
        if (message.isEdited && !message.isDeleted) {
            Text("Edited", color = p.subtext, fontSize = 11.sp, fontStyle = FontStyle.Italic)
            Spacer(Modifier.width(4.dp))
        }
        // A non-blank preformatted timeLabel wins; otherwise the timestamp is formatted here, e.g.
        // "3:05 PM".
        val time = message.timeLabel.ifBlank { timeOf(message.timestampMillis) }
        Text(time, color = p.subtext, fontSize = 11.sp)
        // Delivery marks appear only on the current user's non-deleted messages. Any status not
        // listed draws nothing.
        if (message.isSentByMe && !message.isDeleted) {
            Spacer(Modifier.width(3.dp))
            when (message.deliveryStatus) {
                DeliveryStatus.SENDING -> Icon(Icons.Filled.Schedule, "Sending", Modifier.size(12.dp), p.subtext)
                DeliveryStatus.SENT -> Icon(Icons.Filled.Done, "Sent", Modifier.size(14.dp), p.subtext)
                DeliveryStatus.DELIVERED -> Icon(Icons.Filled.DoneAll, "Delivered", Modifier.size(14.dp), p.subtext)
                // Seen reuses the double tick of Delivered and differs only in the readTick
                // colour.
                DeliveryStatus.SEEN -> Icon(Icons.Filled.DoneAll, "Seen", Modifier.size(14.dp), p.readTick)
                DeliveryStatus.FAILED -> Icon(Icons.Filled.ErrorOutline, "Not sent", Modifier.size(14.dp), p.danger)
                else -> Unit
            }
        }
    }
}

@Composable
private fun ReactionsPill(reactions: Map<String, String>, modifier: Modifier = Modifier) {
    val p = LocalChatPalette.current
    // Reactions are counted per emoji across all entries and ordered most-used first. For example,
    // the values 👍, 👍 and ❤ give 👍 then ❤.
    val counts = reactions.values.groupingBy { it }.eachCount().entries
        .sortedByDescending { it.value }
    Row(
        modifier
            .clip(RoundedCornerShape(12.dp))
            .background(p.surface)
            .padding(horizontal = 6.dp, vertical = 2.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // At most four distinct emoji are shown. Any further emoji are not drawn but still count
        // toward the total.
        counts.take(4).forEach { (emoji, _) ->
            Text(emoji, fontSize = 13.sp)
        }
        // The total is the number of map entries, not of distinct emoji, and it is shown only when
        // there are two or more; the example above shows 👍 ❤ 3.
        if (reactions.size > 1) {
            Spacer(Modifier.width(3.dp))
            Text(
                "${reactions.size}",
                color = p.subtext,
                fontSize = 11.sp,
                fontWeight = FontWeight.SemiBold
            )
        }
    }
}


/** Underlines link runs and highlights case-insensitive matches of [query] in bold. */
fun highlight(text: String, query: String, highlightColor: Color, linkColor: Color): AnnotatedString =
    buildAnnotatedString {
        // The whole text is appended first, so styles can then be laid over index ranges of it.
        append(text)
        UrlRegex.findAll(text).forEach {
            // Regex ranges are inclusive while addStyle's end is exclusive, hence last + 1.
            addStyle(
                SpanStyle(color = linkColor, textDecoration = TextDecoration.Underline),
                it.range.first, it.range.last + 1
            )
        }
        // A blank query still returns the text with its links styled; only the search highlighting
        // is skipped.
        if (query.isBlank()) return@buildAnnotatedString
        var i = text.indexOf(query, ignoreCase = true)
        while (i >= 0) {
            addStyle(SpanStyle(background = highlightColor, fontWeight = FontWeight.Bold), i, i + query.length)
            // The search resumes after each match, so matches never overlap; for example, "aaa"
            // with the query "aa" highlights only the first two characters.
            i = text.indexOf(query, i + query.length, ignoreCase = true)
        }
    }

/** True for short text (at most 12 chars) with no letters, digits, whitespace or common punctuation. */
fun isOnlyEmoji(text: String): Boolean {
    val t = text.trim()
    // Length counts UTF-16 chars after trimming, and many emoji take two each. Four face emoji
    // make 8 chars and pass; seven make 14 and fail.
    return t.isNotEmpty() && t.length <= 12 && t.all {
        !it.isLetterOrDigit() && !it.isWhitespace() && !".,!?-_:;'\"()".contains(it)
    }
}

/**
 * Same English 12-hour format that lastSeenLabel uses, e.g. "3:05 PM".
 */
private fun timeOf(millis: Long): String =
    SimpleDateFormat("h:mm a", Locale.ENGLISH).format(Date(millis))

/**
 * For the current user's own message, the username is that message's sender; otherwise it comes
 * from ChatViewer.username.
 */
private fun myUsernameOf(message: ConversationMessage, mine: Boolean) =
    if (mine) message.senderUsername else ChatViewer.username

/**
 * Stable colour for a username: hashes the trimmed, lowercased name into the
 * light or dark member palette.
 */
fun memberColor(username: String, dark: Boolean): Color {
    val palette = if (dark) MemberColorsDark else MemberColorsLight
    val clean = username.trim().lowercase()
    // Masking clears the sign bit, so the index is never negative. Names that are equal after
    // trimming and lowercasing, such as "ABC " and "abc", always get the same one of the eight
    // slots.
    return palette[(clean.hashCode() and 0x7fffffff) % palette.size]
}
