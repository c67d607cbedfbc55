/*
 * Builds the pieces drawn over a live video: round icon buttons, the comment input, single comment
 * lines and gift banners, plus small getters and setters for state holders used by the report
 * dialog and by comment removal. CommentField hands trimmed text to its onSend and keeps its draft
 * only in local state. parseGift tells whether a comment's whole trimmed text is one of the gift
 * emoji, which is the test for drawing GiftBannerRow instead of StyledCommentLine. The state
 * helpers only read or write the MutableState they are given, so the caller owns that state and
 * decides how long it lives.
 */
package com.solnerix.app.presentation.live

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Send
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solnerix.app.data.live.LiveComment
import com.solnerix.app.i18n.Text

// The report dialog's and the host's comment-removal state, as the extracted lambda classes set it.
internal fun reportReason(reason: MutableState<String>): String? = reason.value.ifBlank { null }
/**
 * Stores the picked reason id; reportReason reads it back and turns a blank value into null, so a
 * reason that was never picked reads as none.
 */
internal fun setReportReason(reason: MutableState<String>, id: String) { reason.value = id }
/**
 * Unlike the reason, the note comes back exactly as typed, so an empty note stays an empty string
 * rather than null.
 */
internal fun reportNote(note: MutableState<String>): String = note.value
internal fun setReportNote(note: MutableState<String>, text: String) { note.value = text }
/**
 * A non-null comment marks the one the host is removing; passing null clears that mark.
 */
internal fun setRemovingComment(removing: MutableState<LiveComment?>, comment: LiveComment?) { removing.value = comment }

/** Emoji that, sent alone as a comment, show as a gift banner. */
private val LiveGifts = listOf("🌹", "💐", "🎁", "💚", "🤲", "🕌", "⭐", "🏆")

/** The gift a comment stands for, or null for an ordinary comment. */
internal fun parseGift(text: String): String? = text.trim().takeIf { it in LiveGifts }

/** A round translucent icon button over the video. */
@Composable
internal fun RoundIcon(icon: ImageVector, contentDescription: String, onClick: () -> Unit) {
    // The 40dp circle is clipped before the background and clickable are applied, so both the fill
    // and the touch ripple follow the round shape.
    Box(
        Modifier.size(40.dp).clip(CircleShape).background(Color(0x59000000)).clickable(onClick = onClick),
        contentAlignment = Alignment.Center,
    ) { Icon(icon, contentDescription, tint = Color.White, modifier = Modifier.size(22.dp)) }
}

/** The comment box under a live; Send (or the keyboard's send) posts and clears it. */
@Composable
internal fun CommentField(modifier: Modifier = Modifier, onSend: (String) -> Unit) {
    // The draft lives only in this composition's remember, so it starts empty and is not kept if
    // CommentField leaves composition or is recreated.
    val text = remember { mutableStateOf("") }
    // The Send icon and the keyboard action share this lambda. A blank draft such as "   " posts
    // nothing and stays in the field, while "  hi " posts "hi" and then clears the field.
    val send = {
        if (text.value.isNotBlank()) {
            onSend(text.value.trim())
            text.value = ""
        }
    }
    Row(
        modifier.clip(RoundedCornerShape(22.dp)).background(Color(0x59000000)).padding(start = 16.dp, end = 6.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // onValueChange keeps only the first 200 characters, so a longer paste is cut short. The
        // placeholder inside decorationBox shows only while the draft is empty, not merely blank.
        BasicTextField(
            value = text.value,
            onValueChange = { text.value = it.take(200) },
            singleLine = true,
            textStyle = TextStyle(color = Color.White, fontSize = 14.sp),
            cursorBrush = SolidColor(Color.White),
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Send),
            keyboardActions = KeyboardActions(onSend = { send() }),
            modifier = Modifier.weight(1f).padding(vertical = 12.dp),
            decorationBox = { inner ->
                if (text.value.isEmpty()) Text("Add a comment…", color = Color.White.copy(alpha = 0.7f), fontSize = 14.sp)
                inner()
            },
        )
        // Tapping the icon runs the same send lambda as the keyboard's send action, so both paths
        // share the blank check and the clear.
        Box(Modifier.size(36.dp).clip(CircleShape).clickable { send() }, contentAlignment = Alignment.Center) {
            Icon(Icons.AutoMirrored.Filled.Send, "Send", tint = Color.White, modifier = Modifier.size(20.dp))
        }
    }
}

/** One comment over the video: photo, name (a host badge for the host) and text. */
@Composable
internal fun StyledCommentLine(
    username: String,
    content: String,
    isHost: Boolean,
    photo: String?,
    isNew: Boolean,
    onLongPress: (() -> Unit)?,
) {
    // The long-press modifier is added only when a handler is given. pointerInput is keyed on
    // username and content, so its gesture block restarts when either changes. The LiveComment
    // built here fills only the username, the photo (empty when null) and the content; its other
    // fields are empty and its time is 0.
    val gesture = if (onLongPress != null) {
        Modifier.pointerInput(username, content) {
            detectCommentLongPress(LiveComment("", "", username, "", photo.orEmpty(), content, 0L)) { onLongPress() }
        }
    } else Modifier
    // isNew chooses between two background colours, so a fresh comment stands out from older ones.
    Row(
        gesture.clip(RoundedCornerShape(14.dp)).background(Color(if (isNew) 0x66000000 else 0x40000000))
            .padding(horizontal = 8.dp, vertical = 5.dp),
        verticalAlignment = Alignment.Top,
    ) {
        LiveAvatar(photo, 24.dp)
        Spacer(Modifier.width(8.dp))
        Text(
            buildAnnotatedString {
                // The name span is bold and drawn in LiveRed for the host. A leading @ is dropped,
                // so "@user" shows as "user · host" for the host and as "user" for anyone else.
                withStyle(SpanStyle(fontWeight = FontWeight.Bold, color = if (isHost) LiveRed else Color.White.copy(alpha = 0.85f))) {
                    append(username.removePrefix("@"))
                    if (isHost) append(" · host")
                }
                // Two spaces separate the styled name from the plain comment text inside one
                // annotated string, so a long comment wraps as a single block with the name.
                append("  ")
                append(content)
            },
            color = Color.White,
            fontSize = 13.sp,
        )
    }
}

/** A gift sent in the comments: who sent it and the gift, on a warm banner. */
@Composable
internal fun GiftBannerRow(username: String, photo: String?, gift: String) {
    Row(
        Modifier.clip(RoundedCornerShape(18.dp))
            .background(Brush.horizontalGradient(listOf(Color(0xCCB45309), Color(0x99E8B84B))))
            .padding(horizontal = 10.dp, vertical = 6.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        LiveAvatar(photo, 28.dp)
        Spacer(Modifier.width(8.dp))
        // As in comment lines, one leading @ is stripped, so "@user" reads "user sent a gift".
        Text(username.removePrefix("@") + " sent a gift", color = Color.White, fontWeight = FontWeight.Bold, fontSize = 13.sp)
        Spacer(Modifier.width(8.dp))
        Text(gift, fontSize = 24.sp)
    }
}
