package com.solnerix.app.presentation.chat.component

import androidx.compose.ui.graphics.Color

/**
 * A chat sticker: an id, a display emoji, a label and its gradient colors.
 */
data class ChatSticker(
    val id: String,         // e.g. "salam", or "e:" followed by the emoji
    val emoji: String,
    val label: String,
    val colors: List<Color> // gradient colors, empty for emoji-only stickers
) {
    /** True for stickers that are just an emoji. */
    val isEmojiOnly: Boolean get() = id.startsWith("e:")
}
