/*
 * Renders the voice-message part of a chat bubble from a shared VoicePlayerState. A bubble counts
 * as current only while the player's playingId equals this message's id. Only then do the pause
 * icon, the filled bars, drag-to-seek and the elapsed time follow the player. Otherwise the bubble
 * shows a play icon, no progress and the total duration. Tapping the round button hands the
 * message id and media URL to state.toggle.
 */
package com.solnerix.app.presentation.chat.component

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solnerix.app.data.session.formatDuration
import com.solnerix.app.domain.model.ConversationMessage
import com.solnerix.app.domain.model.DeliveryStatus
import com.solnerix.app.i18n.Text

// Voice message content of a chat bubble: the play or pause button, the waveform bars
// that track playback progress, and the elapsed or total duration.
@Composable
internal fun VoiceContent(
    message: ConversationMessage,
    state: VoicePlayerState,
    mine: Boolean,
) {
    val palette = LocalChatPalette.current
    // Every bubble reads the same player state, so this id comparison decides which single message
    // reflects live playback.
    val isCurrent = state.playingId == message.id
    val playing = isCurrent && state.isPlaying
    // Non-current messages use zero progress, so none of their bars show as played.
    val progress = if (isCurrent) state.progress else 0f
    val mediaUrl = message.mediaUrl
    // Keyed on message.id, so the bar heights are computed again only when this slot shows a
    // different message.
    val waveform = remember(message.id) { waveformFor(message.id) }
    Row(
        modifier = Modifier.width(230.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Clicks are disabled while the message is still sending or has no media URL. The let only
        // guards the nullable URL inside the handler.
        Box(
            modifier = Modifier
                .size(40.dp)
                .clip(CircleShape)
                .background(palette.accent)
                .clickable(
                    enabled = mediaUrl != null &&
                        message.deliveryStatus != DeliveryStatus.SENDING,
                ) { mediaUrl?.let { state.toggle(message.id, it) } },
            contentAlignment = Alignment.Center,
        ) {
            // While sending, a spinner takes the place of the play or pause icon.
            if (message.deliveryStatus == DeliveryStatus.SENDING) {
                CircularProgressIndicator(
                    modifier = Modifier.size(20.dp),
                    color = Color.White,
                    strokeWidth = 2.dp,
                )
            } else {
                Icon(
                    imageVector = if (playing) Icons.Filled.Pause else Icons.Filled.PlayArrow,
                    contentDescription = if (playing) "Pause" else "Play",
                    modifier = Modifier.size(24.dp),
                    tint = Color.White,
                )
            }
        }
        Spacer(modifier = Modifier.width(10.dp))
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Waveform bars — filled portion tracks playback progress. Horizontal drags
            // are only handled while this message is the current one.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(28.dp)
                    .pointerInput(message.id, isCurrent) {
                        // pointerInput restarts when isCurrent changes. Returning early leaves a
                        // non-current bubble with no drag handler, so dragging cannot seek another
                        // message's audio.
                        if (!isCurrent) return@pointerInput
                        // The pixel drag is divided by the row width to give a fraction of the
                        // track. For example, 46 px on a 184 px row calls seekBy(0.25). Consuming
                        // the change keeps parent scrollers from also handling the drag.
                        detectHorizontalDragGestures(
                            onHorizontalDrag = { change, dragAmount ->
                                change.consume()
                                state.seekBy(dragAmount / size.width)
                            },
                        )
                    },
                horizontalArrangement = Arrangement.spacedBy(2.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Each bar's height is its amp value times the 28 dp row height.
                waveform.forEachIndexed { index, amp ->
                    val position = (index + 0.5f) / waveform.size
                    val played = position <= progress
                    Box(
                        modifier = Modifier
                            .weight(1f)
                            .fillMaxHeight(amp)
                            .clip(RoundedCornerShape(2.dp))
                            .background(
                                if (played) palette.accent
                                else palette.subtext.copy(alpha = if (mine) 0.45f else 0.35f),
                            ),
                    )
                }
            }
            // Elapsed time shows only for the current message once its position passes zero. At
            // position zero, or for other messages, the full durationMs is shown.
            Text(
                text = formatDuration(
                    if (isCurrent && state.positionMs > 0) state.positionMs else message.durationMs,
                ),
                color = palette.subtext,
                fontSize = 11.sp,
            )
        }
    }
}
