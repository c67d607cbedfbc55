/*
 * Renders one conversation search result as a one-line title prefixed by its mode emoji, followed
 * by an optional preview. The preview comes from the first message that mentions the query, and is
 * shown only when such a message exists.
 */
package com.solnerix.app.presentation.ai

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp

import com.solnerix.app.data.ai.AiConversation
import com.solnerix.app.data.ai.parseAnswer
import com.solnerix.app.i18n.Text
import com.solnerix.app.presentation.salah.component.SalahPalette

@Composable
internal fun ColumnScope.AiConversationSummary(
    conversation: AiConversation,
    query: String,
    palette: SalahPalette,
) {
    // Uses a case-insensitive substring test and keeps the first hit in message order; the result
    // is null when no message matches.
    val matchingAnswer =
        conversation.messages.firstOrNull { it.text.contains(query, ignoreCase = true) }?.text

    Text(
        "${conversation.mode.emoji} ${conversation.title}",
        color = palette.text,
        fontSize = 14.sp,
        fontWeight = FontWeight.SemiBold,
        maxLines = 1,
        overflow = TextOverflow.Ellipsis,
    )
    // The matched text goes through parseAnswer and then plainAnswer, and the result is shown in
    // at most two lines. A null at either step skips the preview Text entirely.
    matchingAnswer
        ?.let { text ->
            plainAnswer(parseAnswer(text).body)
        }
        ?.let { preview ->
            Text(
                preview,
                color = palette.subtext,
                fontSize = 12.sp,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
            )
        }
}
