/*
 * Adds starred conversation messages to a lazy list, one row per message, in reverse of their
 * stored order. Invoking the class with a LazyListScope registers all rows at once; each row shows
 * the sender and day label, a preview of up to three lines and a divider, and tapping it goes
 * through openMessage with onOpen.
 */
package com.solnerix.app.presentation.chat.screen

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solnerix.app.data.session.chatPreview
import com.solnerix.app.domain.model.ConversationMessage
import com.solnerix.app.domain.model.MessageType
import com.solnerix.app.domain.model.extraFields
import com.solnerix.app.i18n.Text
import com.solnerix.app.presentation.chat.component.ChatPalette
import com.solnerix.app.presentation.chat.component.dayLabel

internal class StarredMessageList(val messages : List<ConversationMessage> , val palette : ChatPalette , val onOpen : (String) -> Unit , val nameOf : (String) -> String) {
    operator fun invoke( lazyListScope : LazyListScope) : Unit {
        // Listed in reverse of the stored order.
        val starred : List<ConversationMessage> = messages.asReversed()
        // Compose requires every key from messageKey to be unique within the list, and a null
        // contentType puts all rows in one reuse group.
        lazyListScope.items(
            count = starred.size,
            key = { index -> messageKey(starred[index]) },
            contentType = { null },
        ) { index ->
            val message : ConversationMessage = starred[index]
            Column(
                modifier = Modifier.fillMaxWidth().clickable(onClick = openMessage(onOpen , message)).padding(horizontal = 20.dp , vertical = 10.dp)
            ) {
                Row(verticalAlignment = Alignment.Top) {
                    // weight(1.0f) gives the name all the width the date does not need, which
                    // keeps the date at the right edge.
                    Text(
                        text = if (message.isSentByMe) {
                            "You"
                        } else {
                            nameOf(message.senderUsername)
                        },
                        color = palette.accent,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.Bold,
                        modifier = Modifier.weight(1.0f)
                    )
                    Text(
                        text = dayLabel(message.timestampMillis),
                        color = palette.subtext,
                        fontSize = 11.sp
                    )
                }
                Text(
                    text = if (message.type == MessageType.TEXT) {
                        message.text ?: ""
                    } else {
                        chatPreview(message.type , message.text ?: "" , message.durationMs , extraFields(message))
                    },
                    color = palette.text,
                    fontSize = 14.sp,
                    maxLines = 3,
                    overflow = TextOverflow.Ellipsis
                )
            }
            // The divider sits inside each item, so the last row is followed by one too.
            HorizontalDivider(
                color = palette.divider
            )
        }
    }
}
