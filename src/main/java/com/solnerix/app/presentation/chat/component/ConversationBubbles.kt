/*
 * Draws the conversation screen's date chip, quote block and three message bubbles as Compose
 * functions that read only their arguments, the private colors below and one drawable. The text
 * and voice bubbles choose colour and side from isSentByMe: a full-width Row pushes the bubble to
 * the end edge for the user's own messages and to the start edge otherwise. The image bubble
 * always sits at the start. Nullable message fields are passed on as empty strings, so their
 * composables are still emitted.
 */
package com.solnerix.app.presentation.chat.component

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Done
import androidx.compose.material.icons.filled.DoneAll
import androidx.compose.material.icons.filled.ErrorOutline
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.solnerix.app.R
import com.solnerix.app.domain.model.ConversationMessage
import com.solnerix.app.domain.model.DeliveryStatus
import com.solnerix.app.i18n.Text

/**
 * Small presentational pieces shared by the conversation screen: the date-divider chip, the quote
 * overlay, and the three message-bubble variants.
 */

private val SentBubbleColor = Color(0xFFD5F2E3)   // green, right-aligned
private val ReceivedBubbleColor = Color(0xFFFFFFFF) // white, left-aligned
private val TextDark = Color(0xFF1A1A1A)
private val TimeGray = Color(0xFF8A9490)
/**
 * Used only for the SEEN tick; the voice bubble repeats the same ARGB value inline instead of
 * referring to this constant.
 */
private val ReadBlue = Color(0xFF4A90D9)

/** Small chip used for date dividers. */
@Composable
fun DateDividerChip(label: String) {
    // The full-width Row with centered arrangement keeps the chip in the middle of the list. The
    // chip's white surface at 0.85 alpha lets whatever is behind it show through slightly.
    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.Top) {
        Surface(shape = RoundedCornerShape(14.dp), color = Color.White.copy(alpha = 0.85f)) {
            Text(
                label,
                modifier = Modifier.padding(horizontal = 14.dp, vertical = 6.dp),
                color = TextDark,
                fontSize = 12.sp,
            )
        }
    }
}

/** Arabic verse + translation, right-aligned. */
@Composable
fun QuoteOverlayBlock(arabic: String?, translation: String?) {
    Column(Modifier.fillMaxWidth(), horizontalAlignment = Alignment.End) {
        // A null verse or translation becomes an empty string, so both texts and the 4dp spacer
        // are emitted whatever the input.
        Text(
            arabic ?: "",
            color = TextDark,
            fontSize = 22.sp,
            fontWeight = FontWeight.Medium,
            textAlign = TextAlign.End,
        )
        Spacer(Modifier.height(4.dp))
        Text(
            translation ?: "",
            color = TextDark.copy(alpha = 0.75f),
            fontSize = 12.sp,
            textAlign = TextAlign.End,
            lineHeight = 15.sp,
        )
    }
}

/** A rounded text bubble that right- or left-aligns based on [ConversationMessage.isSentByMe]. */
@Composable
fun TextMessageBubble(message: ConversationMessage) {
    Row(Modifier.fillMaxWidth(), horizontalArrangement = if (message.isSentByMe) Arrangement.End else Arrangement.Start, verticalAlignment = Alignment.Top) {
        val bg = if (message.isSentByMe) SentBubbleColor else ReceivedBubbleColor
        // The corner on the sender's side is squared to 2dp to act as a tail. For a sent message
        // that is bottomEnd (bottomStart stays 14dp); for a received one it is bottomStart.
        val shape = RoundedCornerShape(topStart = 14.dp, topEnd = 14.dp, bottomEnd = if (message.isSentByMe) 2.dp else 14.dp, bottomStart = if (message.isSentByMe) 14.dp else 2.dp)
        // Long text wraps at a width of 260dp, while short messages shrink the bubble to fit their
        // content.
        Surface(modifier = Modifier.widthIn(max = 260.dp), shape = shape, color = bg, shadowElevation = 1.dp) {
            Column(modifier = Modifier.padding(horizontal = 14.dp, vertical = 9.dp), horizontalAlignment = Alignment.Start) {
                Text(message.text ?: "", color = TextDark, fontSize = 14.sp, lineHeight = 19.sp)
                Spacer(Modifier.height(3.dp))
                // Aligning this row to End inside the Column places the time and status at the
                // bubble's end edge, whichever side the bubble is on.
                Row(Modifier.align(Alignment.End), verticalAlignment = Alignment.CenterVertically) {
                    Text(message.timeLabel, color = TimeGray, fontSize = 10.sp)
                    if (message.isSentByMe) {
                        Spacer(Modifier.width(3.dp))
                        // Each listed status maps to one indicator: a small spinner, a blue double
                        // tick, a gray double tick, a single tick or a red error icon. Any other
                        // value falls to the empty branch and draws nothing after the time.
                        when (message.deliveryStatus) {
                            DeliveryStatus.SENDING -> CircularProgressIndicator(modifier = Modifier.size(11.dp), color = TimeGray, strokeWidth = 1.5.dp)
                            DeliveryStatus.SEEN ->
                                Icon(Icons.Filled.DoneAll, contentDescription = "Seen", modifier = Modifier.size(13.dp), tint = ReadBlue)
                            DeliveryStatus.DELIVERED ->
                                Icon(Icons.Filled.DoneAll, contentDescription = "Delivered", modifier = Modifier.size(13.dp), tint = TimeGray)
                            DeliveryStatus.SENT ->
                                Icon(Icons.Filled.Done, contentDescription = "Sent", modifier = Modifier.size(13.dp), tint = TimeGray)
                            DeliveryStatus.FAILED ->
                                Icon(Icons.Filled.ErrorOutline, contentDescription = "Failed", modifier = Modifier.size(13.dp), tint = Color(0xFFE0435D))
                            else -> {}
                        }
                    }
                }
            }
        }
    }
}

/** Image message – a darkened card with centered promotional text and the time in the corner. */
@Composable
fun ImageMessageBubble(message: ConversationMessage) {
    // The arrangement is fixed to Start and isSentByMe is not read, so image messages appear on
    // the start side for both senders.
    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
        // Clipping the Column to a 14dp rounded shape also rounds the corners of the cropped image
        // and of the gradient drawn inside it.
        Column(modifier = Modifier.widthIn(max = 260.dp).clip(RoundedCornerShape(14.dp)), horizontalAlignment = Alignment.Start) {
            // The 1.6 aspect ratio sets the height from the width; at the 260dp cap the card is
            // 162.5dp tall.
            Box(Modifier.fillMaxWidth().aspectRatio(1.6f)) {
                Image(painterResource(R.drawable.bg_home_mosque), contentDescription = null, contentScale = ContentScale.Crop, modifier = Modifier.fillMaxSize())
                // Drawn after the image, so it covers it. Its alpha rises from 0x66 at the top to
                // 0xB3 at the bottom, so the card darkens toward the bottom where the time sits.
                Box(Modifier.fillMaxSize().background(Brush.verticalGradient(listOf(Color(0x66000000), Color(0xB3000000)))))
                Column(Modifier.align(Alignment.Center).padding(horizontal = 16.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                    // These four lines are fixed literals; the only part of the message this
                    // bubble shows is timeLabel.
                    Text("NEXT", color = Color.White, fontSize = 13.sp, fontWeight = FontWeight.Bold)
                    Text("BGMI", color = Color.White, fontSize = 26.sp, fontWeight = FontWeight.Black)
                    Text("TOURNAMENT", color = Color(0xFFE8B84B), fontSize = 17.sp, fontWeight = FontWeight.Bold)
                    Text("ARE YOU READY?", color = Color.White, fontSize = 11.sp)
                }
                // Placed last so it draws above the gradient, inset 8dp from the bottom-end
                // corner.
                Text(message.timeLabel, color = Color.White, fontSize = 10.sp, modifier = Modifier.align(Alignment.BottomEnd).padding(8.dp))
            }
        }
    }
}

/** Voice-note bubble: play arrow, waveform bars (static), duration. Decorative only. */
@Composable
fun VoiceMessageBubble(message: ConversationMessage) {
    Row(Modifier.fillMaxWidth(), horizontalArrangement = if (message.isSentByMe) Arrangement.End else Arrangement.Start, verticalAlignment = Alignment.Top) {
        val bg = if (message.isSentByMe) SentBubbleColor else ReceivedBubbleColor
        val shape = RoundedCornerShape(16.dp)
        Surface(shape = shape, color = bg, shadowElevation = 1.dp) {
            Row(modifier = Modifier.padding(horizontal = 12.dp, vertical = 10.dp), verticalAlignment = Alignment.CenterVertically) {
                Icon(Icons.Filled.PlayArrow, contentDescription = "Play", modifier = Modifier.size(22.dp), tint = Color(0xFF4A90D9))
                Spacer(Modifier.width(8.dp))
                // Simple bar waveform.
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // The bar count and heights are constants and do not depend on the message.
                    repeat(14) { i ->
                        val h = (8 + (i % 5) * 4).dp
                        // Bars 0 to 7 are fully opaque and bars 8 to 13 are drawn at 0.35 alpha.
                        Box(Modifier.padding(horizontal = 1.dp).width(2.5.dp).height(h).background(Color(0xFF4A90D9).copy(alpha = if (i < 8) 1f else 0.35f)))
                    }
                }
                Spacer(Modifier.width(8.dp))
                // A null duration is shown as an empty string, so the following spacer and time
                // still keep their places.
                Text(message.voiceDuration ?: "", color = TimeGray, fontSize = 11.sp)
                Spacer(Modifier.width(8.dp))
                Text(message.timeLabel, color = TimeGray, fontSize = 10.sp)
            }
        }
    }
}
