/*
 * Holds the composables that draw the body of special chat messages: stickers, documents, shared
 * locations, shared contacts and centred system lines. Each one reads its colours from
 * LocalChatPalette, so the colours follow whatever palette the caller provides. The content
 * composables take a ConversationMessage and the caller's text colour, and hold no state. They
 * report taps only through the callbacks they are given. Optional message fields fall back to
 * fixed labels or are left out when absent.
 */
package com.solnerix.app.presentation.chat.component

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Description
import androidx.compose.material.icons.filled.LocationOn
import androidx.compose.material.icons.filled.Person
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solnerix.app.domain.model.ConversationMessage
import com.solnerix.app.domain.model.formatFileSize
import com.solnerix.app.i18n.Text
import com.solnerix.app.util.ProfileImage

/** A sticker: a gradient card with emoji and label, or a large emoji alone. */
@Composable
fun StickerView(sticker: ChatSticker?, size: Dp) {
    // A missing sticker renders as the plain word, not as an empty card.
    if (sticker == null) {
        Text("Sticker", color = LocalChatPalette.current.subtext, fontSize = 14.sp)
        return
    }
    // An emoji-only sticker skips the card and sizes the emoji at 55% of size, read as sp. A size
    // of 120dp gives a 66sp emoji.
    if (sticker.isEmojiOnly) {
        Text(sticker.emoji, fontSize = (size.value * 0.55f).sp)
        return
    }
    // The card's text scales with size as well. At 120dp the emoji is 33.6sp, and the label is
    // 12sp with a 14.4sp line height, centred on the gradient.
    Column(
        Modifier.size(size).clip(RoundedCornerShape(22.dp))
            .background(Brush.linearGradient(sticker.colors)).padding(10.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(sticker.emoji, fontSize = (size.value * 0.28f).sp)
        Spacer(Modifier.height(4.dp))
        Text(
            sticker.label, color = Color.White, fontSize = (size.value * 0.1f).sp,
            fontWeight = FontWeight.Bold, textAlign = TextAlign.Center, lineHeight = (size.value * 0.12f).sp,
        )
    }
}

/** A document: icon, name, size, and upload progress while it is sending. Tap saves it. */
@Composable
internal fun DocumentContent(message: ConversationMessage, uploadProgress: Float?, textColor: Color, onOpen: () -> Unit) {
    val palette = LocalChatPalette.current
    Column(Modifier.width(240.dp)) {
        // The row is clickable only when mediaUrl is set, so a message without a media URL ignores
        // taps.
        Row(
            Modifier.fillMaxWidth().clip(RoundedCornerShape(12.dp)).background(Color(0x14000000))
                .clickable(enabled = message.mediaUrl != null, onClick = onOpen).padding(10.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Box(Modifier.size(38.dp).clip(RoundedCornerShape(8.dp)).background(palette.accent), contentAlignment = Alignment.Center) {
                Icon(Icons.Filled.Description, null, tint = Color.White, modifier = Modifier.size(22.dp))
            }
            Spacer(Modifier.width(10.dp))
            Column(Modifier.weight(1f)) {
                Text(message.fileName ?: "Document", color = textColor, fontSize = 14.sp, fontWeight = FontWeight.SemiBold, maxLines = 2, overflow = TextOverflow.Ellipsis)
                // A size of zero or less is treated as unknown, and the size line is left out.
                if (message.fileSize > 0) Text(formatFileSize(message.fileSize), color = palette.subtext, fontSize = 12.sp)
            }
        }
        // The bar appears only while the caller passes a non-null progress. Values outside 0..1
        // are clamped, so 1.2 draws a full bar and -0.1 an empty one.
        if (uploadProgress != null) {
            Spacer(Modifier.height(6.dp))
            LinearProgressIndicator(progress = { uploadProgress.coerceIn(0f, 1f) }, modifier = Modifier.fillMaxWidth(), color = palette.accent)
        }
    }
}

/** A shared location: place name and coordinates; tap opens it in a maps app. */
@Composable
internal fun LocationContent(message: ConversationMessage, textColor: Color, onOpen: () -> Unit) {
    val palette = LocalChatPalette.current
    // Unlike the document row, this row is always clickable, even when no coordinates are present.
    Row(
        Modifier.width(240.dp).clip(RoundedCornerShape(12.dp)).background(Color(0x14000000))
            .clickable(onClick = onOpen).padding(10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(Modifier.size(40.dp).clip(CircleShape).background(Color(0xFF059669)), contentAlignment = Alignment.Center) {
            Icon(Icons.Filled.LocationOn, null, tint = Color.White, modifier = Modifier.size(22.dp))
        }
        Spacer(Modifier.width(10.dp))
        Column(Modifier.weight(1f)) {
            Text(message.place ?: "Location", color = textColor, fontSize = 14.sp, fontWeight = FontWeight.SemiBold, maxLines = 2, overflow = TextOverflow.Ellipsis)
            val lat = message.latitude
            val lng = message.longitude
            // Coordinates show only when both are present, with five decimals. For example,
            // 24.7136 and 46.6753 become "24.71360, 46.67530". format without a locale uses the
            // default locale, so the decimal mark follows the device setting.
            if (lat != null && lng != null) {
                Text("%.5f, %.5f".format(lat, lng), color = palette.subtext, fontSize = 12.sp)
            }
        }
    }
}

/** A shared contact: photo and name, with Message and View buttons. */
@Composable
internal fun ContactContent(message: ConversationMessage, textColor: Color, onMessage: () -> Unit, onView: () -> Unit) {
    val palette = LocalChatPalette.current
    // The title falls back from contactName to contactUsername to the word "Contact". The same
    // name feeds the photo placeholder.
    val name = message.contactName ?: message.contactUsername ?: "Contact"
    Column(Modifier.width(240.dp)) {
        Row(Modifier.padding(6.dp), verticalAlignment = Alignment.CenterVertically) {
            ProfileImage(message.contactPhoto, name, Modifier.size(42.dp).clip(CircleShape))
            Spacer(Modifier.width(10.dp))
            Column(Modifier.weight(1f)) {
                Text(name, color = textColor, fontSize = 15.sp, fontWeight = FontWeight.SemiBold, maxLines = 1, overflow = TextOverflow.Ellipsis)
                // The handle line is shown only when a username exists, prefixed with "@".
                message.contactUsername?.let { Text("@$it", color = palette.subtext, fontSize = 12.sp) }
            }
            Icon(Icons.Filled.Person, null, tint = palette.subtext)
        }
        HorizontalDivider(color = palette.divider)
        // Both actions have weight 1f, so they split the card width evenly. Each is padded inside
        // its own click area.
        Row(Modifier.fillMaxWidth()) {
            Text("Message", color = palette.accent, fontWeight = FontWeight.SemiBold, textAlign = TextAlign.Center,
                modifier = Modifier.weight(1f).clickable(onClick = onMessage).padding(10.dp))
            Text("View", color = palette.accent, fontWeight = FontWeight.SemiBold, textAlign = TextAlign.Center,
                modifier = Modifier.weight(1f).clickable(onClick = onView).padding(10.dp))
        }
    }
}

/** A centred system line in a chat, e.g. "Aisha added Omar". */
@Composable
fun SystemNotice(text: String) {
    val palette = LocalChatPalette.current
    // The notice is centred in a full-width box and drawn on a surface pill at 92% alpha.
    Box(Modifier.fillMaxWidth().padding(vertical = 6.dp), contentAlignment = Alignment.Center) {
        Text(
            text,
            modifier = Modifier.clip(RoundedCornerShape(10.dp)).background(palette.surface.copy(alpha = 0.92f))
                .padding(horizontal = 12.dp, vertical = 5.dp),
            color = palette.subtext, fontSize = 12.sp, textAlign = TextAlign.Center,
        )
    }
}
