package com.solnerix.app.presentation.chat.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solnerix.app.domain.model.ConversationMessage
import com.solnerix.app.i18n.Text
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@Composable
private fun ReactionsPill(reactions: Map<String, String>, modifier: Modifier = Modifier) {
    val p = LocalChatPalette.current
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
        // Ties keep map order because the sort is stable.
        counts.take(4).forEach { (emoji, _) ->
            Text(emoji, fontSize = 13.sp)
        }
        // The total counts reactions, not distinct emojis.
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

/** Matches http(s):// and www. links up to the next whitespace. */
private val UrlRegex = Regex("(https?://\\S+|www\\.\\S+)", RegexOption.IGNORE_CASE)

/** Underlines link runs and highlights case-insensitive matches of [query] in bold. */
fun highlight(text: String, query: String, highlightColor: Color, linkColor: Color): AnnotatedString =
    buildAnnotatedString {
        append(text)
        UrlRegex.findAll(text).forEach {
            // The match range is inclusive, but addStyle takes an exclusive end, hence the +1.
            addStyle(
                SpanStyle(color = linkColor, textDecoration = TextDecoration.Underline),
                it.range.first, it.range.last + 1
            )
        }
        // An empty query would make indexOf return the same index forever, so blank queries stop
        // here.
        if (query.isBlank()) return@buildAnnotatedString
        var i = text.indexOf(query, ignoreCase = true)
        while (i >= 0) {
            addStyle(SpanStyle(background = highlightColor, fontWeight = FontWeight.Bold), i, i + query.length)
            // Searching resumes after the match end, so overlaps are skipped: query "aa" in "aaa"
            // highlights only the first two characters.
            i = text.indexOf(query, i + query.length, ignoreCase = true)
        }
    }

/** True for short text (at most 12 chars) with no letters, digits, whitespace or common punctuation. */
fun isOnlyEmoji(text: String): Boolean {
    val t = text.trim()
    // The length counts UTF-16 chars, so an emoji built from a surrogate pair uses two of the
    // twelve.
    return t.isNotEmpty() && t.length <= 12 && t.all {
        !it.isLetterOrDigit() && !it.isWhitespace() && !".,!?-_:;'\"()".contains(it)
    }
}

private fun timeOf(millis: Long): String =
    SimpleDateFormat("h:mm a", Locale.ENGLISH).format(Date(millis))

private fun myUsernameOf(message: ConversationMessage, mine: Boolean) =
    if (mine) message.senderUsername else ChatViewer.username

/**
 * Stable colour for a username: hashes the trimmed, lowercased name into the
 * light or dark member palette.
 */
fun memberColor(username: String, dark: Boolean): Color {
    val palette = if (dark) MemberColorsDark else MemberColorsLight
    val clean = username.trim().lowercase()
    // Masking the sign bit keeps the index non-negative even for Int.MIN_VALUE, where abs would
    // stay negative. Trimming and lowercasing give " Ali" and "ali" the same colour.
    return palette[(clean.hashCode() and 0x7fffffff) % palette.size]
}
