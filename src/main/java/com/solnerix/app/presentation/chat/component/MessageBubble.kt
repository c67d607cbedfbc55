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

private const val GROUP_WINDOW_MILLIS = 3 * 60_000L
private val UrlRegex = Regex("(https?://\\S+|www\\.\\S+)", RegexOption.IGNORE_CASE)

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
    // The extra 8 slots leave room for date headers. The list still grows if more are needed.
    val rows = ArrayList<ChatRow>(messages.size + 8)
    var lastDay = ""
    var previous: ConversationMessage? = null
    for (message in messages) {
        val day = dayLabel(message.timestampMillis)
        val newDay = day != lastDay
        if (newDay) {
            rows += ChatRow.DateHeader(day)
            lastDay = day
        }
        // A message starts a new group when it opens a new day, follows a different sender, or
        // comes 180,000 ms (3 minutes) or more after the previous one.
        val groupedWithPrevious = !newDay &&
            previous != null &&
            previous.senderUsername == message.senderUsername &&
            (message.timestampMillis - previous.timestampMillis) < GROUP_WINDOW_MILLIS
        rows += ChatRow.Message(message, !groupedWithPrevious)
        previous = message
    }
    return rows
}

fun dayLabel(millis: Long): String {
    val now = Calendar.getInstance()
    val then = Calendar.getInstance().apply { timeInMillis = millis }
    val sameYear = now.get(Calendar.YEAR) == then.get(Calendar.YEAR)
    // Only day-of-year is compared, so Dec 31 seen on Jan 1 is in a different year and gets the
    // full "d MMMM yyyy" date, not "Yesterday".
    val dayDiff = now.get(Calendar.DAY_OF_YEAR) - then.get(Calendar.DAY_OF_YEAR)
    return when {
        sameYear && dayDiff == 0 -> "Today"
        sameYear && dayDiff == 1 -> "Yesterday"
        // For example, today being day 100 and the message day 95 gives dayDiff 5 and a weekday
        // name. A later timestamp in the same year gives a negative diff and falls through to "d
        // MMMM".
        sameYear && dayDiff in 2..6 -> SimpleDateFormat("EEEE", Locale.ENGLISH).format(Date(millis))
        sameYear -> SimpleDateFormat("d MMMM", Locale.ENGLISH).format(Date(millis))
        else -> SimpleDateFormat("d MMMM yyyy", Locale.ENGLISH).format(Date(millis))
    }
}

fun lastSeenLabel(millis: Long): String {
    // A zero or negative timestamp means no last-seen time.
    if (millis <= 0L) return "offline"
    val time = SimpleDateFormat("h:mm a", Locale.ENGLISH).format(Date(millis))
    val day = dayLabel(millis)
    // These branches match dayLabel's literal "Today" and "Yesterday" strings, so renaming those
    // labels makes every day fall through to the generic form.
    return when (day) {
        "Today" -> "last seen today at $time"
        "Yesterday" -> "last seen yesterday at $time"
        else -> "last seen $day"
    }
}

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

@Composable
fun TypingBubble() {
    val palette = LocalChatPalette.current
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
            Box(
                modifier = Modifier
                    .size(7.dp)
                    .graphicsLayer { alpha = dot.value }
                    .background(palette.subtext, CircleShape),
            )
        }
    }
}
