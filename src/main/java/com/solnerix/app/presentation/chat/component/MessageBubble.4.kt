package com.solnerix.app.presentation.chat.component

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Description
import androidx.compose.material.icons.filled.LocationOn
import androidx.compose.material.icons.filled.Mic
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.PhotoCamera
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solnerix.app.domain.model.MessageType
import com.solnerix.app.domain.model.ReplyPreview
import com.solnerix.app.i18n.Text

/**
 * Tappable quote of a replied-to message, tinted by isMine.
 */
@Composable
private fun ReplyQuote(
    preview: ReplyPreview,
    isMine: Boolean,
    senderLabel: String,
    onClick: () -> Unit,
) {
    val p = LocalChatPalette.current
    // Soft-tinted wash plus a coloured left rule.
    val bg = if (isMine) p.quoteMine else p.quoteTheirs
    // clip comes before background and clickable, so both the wash and the click ripple follow the
    // 10.dp rounded corners.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(10.dp))
            .background(bg)
            .clickable { onClick() }
            .height(IntrinsicSize.Min),
    ) {
        // fillMaxHeight matches the text column only because the row is measured at
        // IntrinsicSize.Min; without it the rule would stretch to the parent's maximum height.
        Box(modifier = Modifier.width(4.dp).fillMaxHeight().background(p.accent))
        Column(modifier = Modifier.padding(horizontal = 8.dp, vertical = 6.dp)) {
            Text(senderLabel, color = p.accent, fontSize = 13.sp, fontWeight = FontWeight.Bold, maxLines = 1)
            Row(verticalAlignment = Alignment.CenterVertically) {
                // Types without a branch show the preview text with no icon.
                when (preview.type) {
                    // Padding sits inside the 13.dp size, so each glyph draws at 10.dp with a 3.dp
                    // gap before the text.
                    MessageType.IMAGE -> Icon(Icons.Filled.PhotoCamera, null, modifier = Modifier.size(13.dp).padding(end = 3.dp), tint = p.subtext)
                    MessageType.VOICE -> Icon(Icons.Filled.Mic, null, modifier = Modifier.size(13.dp).padding(end = 3.dp), tint = p.subtext)
                    MessageType.DOCUMENT -> Icon(Icons.Filled.Description, null, modifier = Modifier.size(13.dp).padding(end = 3.dp), tint = p.subtext)
                    MessageType.LOCATION -> Icon(Icons.Filled.LocationOn, null, modifier = Modifier.size(13.dp).padding(end = 3.dp), tint = p.subtext)
                    MessageType.CONTACT -> Icon(Icons.Filled.Person, null, modifier = Modifier.size(13.dp).padding(end = 3.dp), tint = p.subtext)
                    else -> Unit
                }
                // Long previews are cut to two lines with an ellipsis, while the sender label
                // stays on one line.
                Text(preview.text, color = p.subtext, fontSize = 13.5.sp, maxLines = 2, overflow = TextOverflow.Ellipsis)
            }
        }
    }
}
