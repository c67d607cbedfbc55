package com.solnerix.app.presentation.chat.component

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Block
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.solnerix.app.domain.model.ConversationMessage
import com.solnerix.app.domain.model.DeliveryStatus
import com.solnerix.app.i18n.Text
import com.solnerix.app.util.ChatPrefs

@Composable
private fun DeletedContent(mine: Boolean) {
    val c = LocalChatPalette.current
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        // With no content description, accessibility services read only the message text.
        Icon(
            imageVector = Icons.Filled.Block,
            contentDescription = null,
            tint = c.subtext,
            modifier = Modifier.size(15.dp),
        )
        Spacer(Modifier.width(5.dp))
        // The wording depends on whether the current user sent the message.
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
    // mediaUrl may be null. The click lambda checks it again even though the clickable is disabled
    // in that case.
    val url = message.mediaUrl
    // Click handler remembered per (url, listener).
    val onClick = remember(url, onImageClick) {
        { url?.let { onImageClick(it) } }
    }
    // Height stays between 160 and 320 dp whatever the image measures, and anything taller is cut
    // off by the rounded clip. Clicks are enabled only when there is a URL.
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
        // The spinner overlay shows only while the message is SENDING. As the later child of the
        // Box, it is drawn centred over the image.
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
    // A null caption becomes empty, so null, empty and whitespace-only captions all show no text
    // under the image.
    val caption = message.text.orEmpty()
    if (caption.isNotBlank()) {
        val c = LocalChatPalette.current
        // Line height is 1.32 times the font size, so 16 sp text gets 21.12 sp lines.
        Text(
            highlight(caption, searchQuery, c.highlight, c.accent),
            color = textColor,
            fontSize = ChatPrefs.messageFontSize().sp,
            lineHeight = (ChatPrefs.messageFontSize() * 1.32f).sp,
            modifier = Modifier.padding(start = 6.dp, top = 6.dp, end = 6.dp),
        )
    }
}
