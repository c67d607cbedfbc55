/*
 * Renders the panel below the chat composer in one of three modes, held in local string state: a
 * tile menu, a list of quick replies and a sticker grid. The Quick reply and Stickers tiles pass
 * that mode state to AttachPanelQuickAction and AttachPanelStickersAction. The two sub-view
 * headers get back actions built on the same state. All other tiles forward straight to the
 * caller's callbacks. PanelHeader and AttachTile are the shared header row and tile.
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
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Bolt
import androidx.compose.material.icons.filled.CameraAlt
import androidx.compose.material.icons.filled.Description
import androidx.compose.material.icons.filled.EmojiEmotions
import androidx.compose.material.icons.filled.LocationOn
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Photo
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solnerix.app.i18n.Text

/**
 * The panel under the composer: a menu of attachments, the saved quick replies ("quick") and the
 * stickers ("stickers"). The mode is the panel's own state.
 */
@Composable
fun AttachPanel(
    onCamera: () -> Unit,
    onPhoto: () -> Unit,
    onDocument: () -> Unit,
    onLocation: () -> Unit,
    onContact: () -> Unit,
    quickTexts: List<String>,
    onQuick: (String) -> Unit,
    onChatSettings: () -> Unit,
    onQuickEmoji: (ChatSticker) -> Unit,
) {
    val palette = LocalChatPalette.current
    // mode starts at "menu" each time the panel enters composition. Any value other than "quick"
    // or "stickers" falls through to the menu branch.
    val mode: MutableState<String> = remember { mutableStateOf("menu") }
    Column(Modifier.fillMaxWidth().background(palette.surface).padding(12.dp)) {
        when (mode.value) {
            "quick" -> {
                // The header's trailing button opens chat settings, the same callback as the
                // menu's settings tile.
                PanelHeader("Quick replies", AttachPanelBackAction(mode)) {
                    TextButton(onClick = onChatSettings) { ManageRepliesLabel(palette) }
                }
                // The height is capped at 260dp, so a long reply list scrolls inside the panel. An
                // empty quickTexts leaves only the header.
                LazyColumn(Modifier.heightIn(max = 260.dp)) {
                    // Replies are not keyed, so two identical strings are both shown as separate
                    // rows.
                    items(quickTexts) { reply ->
                        Text(reply, color = palette.text, fontSize = 15.sp,
                            modifier = Modifier.fillMaxWidth().clickable(onClick = QuickReplyPickAction(onQuick, reply))
                                .padding(horizontal = 8.dp, vertical = 12.dp))
                    }
                }
            }
            "stickers" -> {
                // The trailing slot is empty, so the stickers header has only the back arrow and
                // title.
                PanelHeader("Stickers", AttachPanelBackAltAction(mode)) {}
                // The grid has four fixed columns, with the islamic set before the emoji set.
                // Sticker ids are the grid keys, so they must be unique across both sets.
                LazyVerticalGrid(GridCells.Fixed(4), Modifier.heightIn(max = 300.dp)) {
                    items(ChatStickers.islamic + ChatStickers.emoji, key = { it.id }) { sticker ->
                        Box(Modifier.padding(4.dp).clickable { onQuickEmoji(sticker) }, contentAlignment = Alignment.Center) {
                            StickerView(sticker, 72.dp)
                        }
                    }
                }
            }
            else -> {
                // Two rows of four tiles, each row spread evenly across the width.
                Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceEvenly) {
                    AttachTile(Icons.Filled.CameraAlt, "Camera", Color(0xFFE0435D), onCamera)
                    AttachTile(Icons.Filled.Photo, "Gallery", Color(0xFF7C3AED), onPhoto)
                    AttachTile(Icons.Filled.Description, "Document", Color(0xFF2563EB), onDocument)
                    AttachTile(Icons.Filled.LocationOn, "Location", Color(0xFF059669), onLocation)
                }
                Spacer(Modifier.height(14.dp))
                Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceEvenly) {
                    AttachTile(Icons.Filled.Person, "Contact", Color(0xFF0E7490), onContact)
                    AttachTile(Icons.Filled.Bolt, "Quick reply", Color(0xFFB45309), AttachPanelQuickAction(mode))
                    AttachTile(Icons.Filled.EmojiEmotions, "Stickers", Color(0xFFBE185D), AttachPanelStickersAction(mode))
                    AttachTile(Icons.Filled.Settings, "Chat settings", Color(0xFF475569), onChatSettings)
                }
            }
        }
    }
}

/**
 * Lays out a back arrow, then a title that takes the remaining width, then the caller's trailing
 * content.
 */
@Composable
private fun PanelHeader(title: String, onBack: () -> Unit, action: @Composable () -> Unit) {
    val palette = LocalChatPalette.current
    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, "Back", tint = palette.text) }
        Text(title, color = palette.text, fontWeight = FontWeight.Bold, fontSize = 16.sp, modifier = Modifier.weight(1f))
        action()
    }
}

/**
 * The tile is clipped before it is made clickable, so the ripple is rounded. The icon has no
 * description, so the text label is what describes the tile.
 */
@Composable
private fun AttachTile(icon: ImageVector, label: String, color: Color, onClick: () -> Unit) {
    val palette = LocalChatPalette.current
    Column(
        Modifier.clip(RoundedCornerShape(12.dp)).clickable(onClick = onClick).padding(6.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Box(Modifier.size(52.dp).clip(CircleShape).background(color), contentAlignment = Alignment.Center) {
            Icon(icon, null, tint = Color.White, modifier = Modifier.size(26.dp))
        }
        Spacer(Modifier.height(6.dp))
        Text(label, color = palette.subtext, fontSize = 12.sp)
    }
}
