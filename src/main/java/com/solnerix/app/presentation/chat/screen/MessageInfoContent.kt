/*
 * Builds the body of a message details panel as one vertical column. It shows a title, the send
 * time and a delivery status row. It then shows either a per-reader breakdown for group chats or a
 * last-read time, an edited flag, and a Done button that calls onDismiss. The caller supplies the
 * date formatter, the status label and the reader list, and this code only chooses which rows
 * appear and in what order.
 */
package com.solnerix.app.presentation.chat.screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Done
import androidx.compose.material.icons.filled.DoneAll
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.Schedule
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.solnerix.app.domain.model.ConversationMessage
import com.solnerix.app.domain.model.DeliveryStatus
import com.solnerix.app.i18n.Text
import com.solnerix.app.presentation.chat.component.ChatPalette

import java.text.SimpleDateFormat
import java.util.Date

import kotlin.Pair

/**
 * groupReaders pairs each reader name with whether that reader has read the message, and passing
 * null selects the one-to-one layout. readAtLeast goes through Date like timestampMillis, so it is
 * milliseconds since the epoch.
 */
@Composable
internal fun MessageInfoContent(
    palette: ChatPalette,
    format: SimpleDateFormat,
    message: ConversationMessage,
    status: String,
    groupReaders: List<Pair<String, Boolean>>?,
    readAtLeast: Long,
    onDismiss: () -> Unit,
) = Column(
    modifier = Modifier.padding(20.dp),
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.Start,
) {
    Text("Message info", color = palette.text, fontSize = 17.sp, fontWeight = FontWeight.Bold)
    Spacer(Modifier.height(14.dp))
    InfoRow(Icons.Filled.Schedule, "Sent", format.format(Date(message.timestampMillis)))
    // Double tick for SEEN or DELIVERED, single tick for any other status. Only the icon is
    // derived here, and the label text comes from status unchanged.
    InfoRow(
        if (message.deliveryStatus == DeliveryStatus.SEEN ||
            message.deliveryStatus == DeliveryStatus.DELIVERED
        ) {
            Icons.Filled.DoneAll
        } else {
            Icons.Filled.Done
        },
        "Status",
        status,
    )
    // A non-null reader list takes priority, so the last-read row never appears then, even for a
    // SEEN message. Example: 15 readers with 2 read gives "Read by 2 of 15". An empty list gives
    // "Read by 0 of 0" with "Nobody yet" and no unread row.
    if (groupReaders != null) {
        val read = groupReaders.filter { it.second }.map { it.first }
        val unread = groupReaders.filter { !it.second }.map { it.first }
        InfoRow(
            Icons.Filled.DoneAll,
            "Read by ${read.size} of ${groupReaders.size}",
            read.joinToString(", ").ifBlank { "Nobody yet" },
        )
        if (unread.isNotEmpty()) {
            // At most 12 unread names are listed. With 13 unread, the first 12 appear followed by
            // an ellipsis, and with exactly 12 there is no ellipsis.
            InfoRow(
                Icons.Filled.Schedule,
                "Not read yet",
                unread.take(12).joinToString(", ") + if (unread.size > 12) "…" else "",
            )
        }
    } else if (message.deliveryStatus == DeliveryStatus.SEEN && readAtLeast > 0L) {
        // Shown only for SEEN messages with a positive readAtLeast, so a zero or negative value
        // skips this row.
        InfoRow(
            Icons.Filled.Visibility,
            "Last read",
            format.format(Date(readAtLeast)),
        )
    }
    if (message.isEdited) InfoRow(Icons.Filled.Edit, "Edited", "Yes")
    Spacer(Modifier.height(6.dp))
    // Aligned to the end edge, overriding the column's start alignment for this child only.
    TextButton(onClick = onDismiss, modifier = Modifier.align(Alignment.End)) {
        Text("Done", color = palette.accent, fontWeight = FontWeight.Bold)
    }
}
