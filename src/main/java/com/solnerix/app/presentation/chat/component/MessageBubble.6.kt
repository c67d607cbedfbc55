package com.solnerix.app.presentation.chat.component

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Done
import androidx.compose.material.icons.filled.DoneAll
import androidx.compose.material.icons.filled.ErrorOutline
import androidx.compose.material.icons.filled.Schedule
import androidx.compose.material.icons.filled.Star
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.style.ResolvedTextDirection
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solnerix.app.domain.model.ConversationMessage
import com.solnerix.app.domain.model.DeliveryStatus
import com.solnerix.app.domain.model.MessageType
import com.solnerix.app.i18n.Text
import kotlin.math.ceil

/** Deterministic pseudo-random waveform, stable for the same seed. */
private fun waveformFor(seed: String): List<Float> {
    // Deterministic pseudo-random value in [0.25, 1.0) per bucket.
    var s = (seed.hashCode().toLong() and 0xffffffffL)
    // There are 30 buckets. The 31-bit mask keeps s non-negative, so s % 1000 stays in 0..999.
    // That maps 0 to 0.25 and 999 to 0.99925.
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
    // The array is remembered so the onTextLayout callback can hand its result to the measure
    // block below. The measure block reads it; it never triggers recomposition.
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
        val textPlaceable = measurables[0].measure(free)
        val footerPlaceable = measurables[1].measure(free)

        // This is read only after the text has been measured above, so within the same pass it
        // holds that measurement's layout. Keep the text measured before this read.
        val tl = result[0]
        // A missing layout result is treated as one line, so line index 0 is used.
        val lastLine = (tl?.lineCount ?: 1) - 1
        val lastRight = if (tl != null) {
            // This is the drawn width of the last line only, rounded up so a fractional pixel
            // never lets the footer overlap the final glyph.
            ceil(tl.getLineRight(lastLine) - tl.getLineLeft(lastLine)).toInt()
        } else {
            // No layout result yet: fall back to the text's full width.
            textPlaceable.width
        }
        // If the last line's paragraph runs against the layout direction, its end sits on the
        // opposite side from the footer's corner, so the footer is forced below.
        val sameDir = tl == null ||
            (tl.getParagraphDirection(tl.getLineStart(lastLine)) == ResolvedTextDirection.Ltr) ==
            (layoutDirection == LayoutDirection.Ltr)
        // Does the footer fit beside the text's last line within the max width?
        val sameLine = sameDir && lastRight + footerPlaceable.width <= constraints.maxWidth

        val width = if (sameLine) {
            maxOf(textPlaceable.width, lastRight + footerPlaceable.width)
        } else {
            maxOf(textPlaceable.width, footerPlaceable.width)
        }.coerceIn(constraints.minWidth, constraints.maxWidth)
        val height = if (sameLine) {
            maxOf(textPlaceable.height, footerPlaceable.height)
        } else {
            // When stacked, the footer adds its full height under the text.
            textPlaceable.height + footerPlaceable.height
        }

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
    // Images and locations get extra end padding, since their footer is not beside text.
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
        // Deleted messages never show "Edited".
        if (message.isEdited && !message.isDeleted) {
            Text("Edited", color = p.subtext, fontSize = 11.sp, fontStyle = FontStyle.Italic)
            Spacer(Modifier.width(4.dp))
        }
        // A blank preformatted label falls back to formatting the timestamp.
        val time = message.timeLabel.ifBlank { timeOf(message.timestampMillis) }
        Text(time, color = p.subtext, fontSize = 11.sp)
        if (message.isSentByMe && !message.isDeleted) {
            Spacer(Modifier.width(3.dp))
            // Any other status shows no mark.
            when (message.deliveryStatus) {
                DeliveryStatus.SENDING -> Icon(Icons.Filled.Schedule, "Sending", Modifier.size(12.dp), p.subtext)
                DeliveryStatus.SENT -> Icon(Icons.Filled.Done, "Sent", Modifier.size(14.dp), p.subtext)
                DeliveryStatus.DELIVERED -> Icon(Icons.Filled.DoneAll, "Delivered", Modifier.size(14.dp), p.subtext)
                DeliveryStatus.SEEN -> Icon(Icons.Filled.DoneAll, "Seen", Modifier.size(14.dp), p.readTick)
                DeliveryStatus.FAILED -> Icon(Icons.Filled.ErrorOutline, "Not sent", Modifier.size(14.dp), p.danger)
                else -> Unit
            }
        }
    }
}
