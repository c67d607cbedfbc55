package com.solnerix.app.presentation.chat.component

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import com.solnerix.app.core.theme.DeenGreen
import com.solnerix.app.util.AppTheme
import com.solnerix.app.util.ChatPrefs

/**
 * Colors used by the chat screen, with one set for light and one for dark mode.
 */
@Immutable
data class ChatPalette(
    val isDark: Boolean,
    val background: Color,
    val headerBackground: Color,
    val composerField: Color,
    val composerBackground: Color,
    val primaryText: Color,
    val secondaryText: Color,
    val divider: Color,
    val bubbleSent: Color,
    val bubbleOthers: Color,
    val bubbleSentText: Color,
    val bubbleOthersText: Color,
    val bubbleSentBorder: Color,
    val bubbleOthersBorder: Color,
    val accent: Color,
    val link: Color,
    val danger: Color,
    val highlight: Color,
    val wallpaperTop: Color,
    val wallpaperBottom: Color
)

/**
 * Base light colors. The sent-bubble and wallpaper fields here are replaced by chatScreenPalette.
 */
val LightChatPalette = ChatPalette(
    isDark = false,
    background       = Color(0xFFF7F9F8),
    headerBackground = Color.White,
    composerField    = Color(0xFFF0F3F2),
    composerBackground = Color.White,
    primaryText      = Color(0xFF111827),
    secondaryText    = Color(0xFF6B7280),
    divider          = Color(0xFFE9EDEB),
    bubbleSent       = Color(0xFFD8F3E3),
    bubbleOthers     = Color.White,
    bubbleSentText   = Color(0xFF0B2A1B),
    bubbleOthersText = Color(0xFF111827),
    bubbleSentBorder = Color(0xFFC3EBD3),
    bubbleOthersBorder = Color(0xFFF0F3F2),
    accent           = DeenGreen,
    link             = Color(0xFF2B8DF0),
    danger           = Color(0xFFE0435D),
    highlight        = Color(0xFFFFE58A),
    wallpaperTop     = Color(0xFFEFF6F1),
    wallpaperBottom  = Color(0xFFE6EFE9),
)

/**
 * Base dark colors. The sent-bubble and wallpaper fields here are replaced by chatScreenPalette.
 */
val DarkChatPalette = ChatPalette(
    isDark = true,
    background       = Color(0xFF0B100E),
    headerBackground = Color(0xFF141B18),
    composerField    = Color(0xFF1C2521),
    composerBackground = Color(0xFF141B18),
    primaryText      = Color(0xFFF1F5F3),
    secondaryText    = Color(0xFF94A09A),
    divider          = Color(0xFF232D29),
    bubbleSent       = Color(0xFF1C5A3C),
    bubbleOthers     = Color(0xFF1C2521),
    bubbleSentText   = Color(0xFFF1F5F3),
    bubbleOthersText = Color(0xFFF1F5F3),
    bubbleSentBorder = Color(0xFF16482F),
    bubbleOthersBorder = Color(0xFF151C19),
    accent           = Color(0xFF2ECC71),
    link             = Color(0xFF53B7FF),
    danger           = Color(0xFFFF6B81),
    highlight        = Color(0xFF8A6D00),
    wallpaperTop     = Color(0xFF0B100E),
    wallpaperBottom  = Color(0xFF0F1613),
)

/**
 * Reads of a static local are not tracked, so providing a new palette recomposes the whole subtree
 * below it. Without a provider, the light palette is used.
 */
val LocalChatPalette = staticCompositionLocalOf<ChatPalette> { LightChatPalette }

/** The palette for the current theme, with the user's bubble and wallpaper colors applied. */
@Composable
fun chatScreenPalette(): ChatPalette {
    // Reading the state through the delegate makes this composable recompose when the theme flips.
    val isDarkMode by AppTheme.isDarkMode
    val base = if (isDarkMode) DarkChatPalette else LightChatPalette
    // Only the sent-bubble colors and the wallpaper come from the user's prefs. Every other field
    // keeps the base palette value.
    val (sent, sentText, sentBorder) = ChatPrefs.bubbleColors(isDarkMode)
    val wall   = ChatPrefs.wallpaperColors(isDarkMode)
    // The first wallpaper color goes to the top and the second to the bottom.
    return base.copy(
        bubbleSent         = sent,
        bubbleSentText     = sentText,
        bubbleSentBorder   = sentBorder,
        wallpaperTop       = wall.component1(),
        wallpaperBottom    = wall.component2(),
    )
}
