/*
 * Defines the chat screen's colors as one immutable data class with a fixed light set and a fixed
 * dark set, and exposes them through a static composition local whose default is the light set.
 * chatScreenPalette reads the app's dark-mode state and picks the matching base set. It then
 * overlays the user's chosen sent-bubble colors and wallpaper gradient from ChatPrefs with copy,
 * so every other color comes unchanged from the base. Because the dark-mode flag is read as
 * Compose state, a theme change makes callers recompose with the other set.
 */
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
    val header: Color,
    val surfaceAlt: Color,
    val surface: Color,
    val text: Color,
    val subtext: Color,
    val divider: Color,
    val bubbleMine: Color,
    val bubbleTheirs: Color,
    val bubbleMineText: Color,
    val bubbleTheirsText: Color,
    val bubbleMineBorder: Color,
    val bubbleTheirsBorder: Color,
    val accent: Color,
    val link: Color,
    val danger: Color,
    val highlight: Color,
    val wallpaperTop: Color,
    val wallpaperBottom: Color,
    val quoteMine: Color,
    val quoteTheirs: Color,
    val readTick: Color,
    val cardBg: Color,
)

/**
 * Light-mode defaults; the bubbleMine and wallpaper entries here are replaced by ChatPrefs values
 * whenever chatScreenPalette builds the palette.
 */
val LightChatPalette = ChatPalette(
    isDark = false,
    background       = Color(0xFFF7F9F8),
    header = Color.White,
    surfaceAlt    = Color(0xFFF0F3F2),
    surface = Color.White,
    text      = Color(0xFF111827),
    subtext    = Color(0xFF6B7280),
    divider          = Color(0xFFE9EDEB),
    bubbleMine       = Color(0xFFD8F3E3),
    bubbleTheirs     = Color.White,
    bubbleMineText   = Color(0xFF0B2A1B),
    bubbleTheirsText = Color(0xFF111827),
    bubbleMineBorder = Color(0xFFC3EBD3),
    bubbleTheirsBorder = Color(0xFFF0F3F2),
    accent           = DeenGreen,
    link             = Color(0xFF2B8DF0),
    danger           = Color(0xFFE0435D),
    highlight        = Color(0xFFFFE58A),
    wallpaperTop     = Color(0xFFEFF6F1),
    wallpaperBottom  = Color(0xFFE6EFE9),
    quoteMine        = Color(0x1A0B2A1B),
    quoteTheirs      = Color(0xFFF0F3F2),
    readTick         = Color(0xFF2B8DF0),
    cardBg           = Color.White,
)

/**
 * Dark-mode counterpart with the same fields; isDark is true here, and copy in chatScreenPalette
 * keeps it.
 */
val DarkChatPalette = ChatPalette(
    isDark = true,
    background       = Color(0xFF0B100E),
    header = Color(0xFF141B18),
    surfaceAlt    = Color(0xFF1C2521),
    surface = Color(0xFF141B18),
    text      = Color(0xFFF1F5F3),
    subtext    = Color(0xFF94A09A),
    divider          = Color(0xFF232D29),
    bubbleMine       = Color(0xFF1C5A3C),
    bubbleTheirs     = Color(0xFF1C2521),
    bubbleMineText   = Color(0xFFF1F5F3),
    bubbleTheirsText = Color(0xFFF1F5F3),
    bubbleMineBorder = Color(0xFF16482F),
    bubbleTheirsBorder = Color(0xFF151C19),
    accent           = Color(0xFF2ECC71),
    link             = Color(0xFF53B7FF),
    danger           = Color(0xFFFF6B81),
    highlight        = Color(0xFF8A6D00),
    wallpaperTop     = Color(0xFF0B100E),
    wallpaperBottom  = Color(0xFF0F1613),
    quoteMine        = Color(0x33000000),
    quoteTheirs      = Color(0xFF151C19),
    readTick         = Color(0xFF53B7FF),
    cardBg           = Color(0xFF1C2521),
)

/**
 * A static local does not track individual reads, so providing a new palette recomposes the whole
 * subtree below the provider; with no provider, readers get LightChatPalette.
 */
val LocalChatPalette = staticCompositionLocalOf<ChatPalette> { LightChatPalette }

/** The palette for the current theme, with the user's bubble and wallpaper colors applied. */
@Composable
fun chatScreenPalette(): ChatPalette {
    // Delegated read of Compose state, so this composable recomposes when the theme flag changes.
    val isDarkMode by AppTheme.isDarkMode
    val base = if (isDarkMode) DarkChatPalette else LightChatPalette
    // Destructured by position: first is the sent-bubble fill, second its text color, third its
    // border, so the order must match what bubbleColors returns.
    val (sent, sentText, sentBorder) = ChatPrefs.bubbleColors(isDarkMode)
    // Takes the same dark flag as the bubble colors, so bubbles and wallpaper always come from the
    // same mode.
    val wall   = ChatPrefs.wallpaperColors(isDarkMode)
    // Only the five user-customizable fields change; isDark, accent, text and the rest stay as in
    // the chosen base set.
    return base.copy(
        bubbleMine         = sent,
        bubbleMineText     = sentText,
        bubbleMineBorder   = sentBorder,
        wallpaperTop       = wall.component1(),
        wallpaperBottom    = wall.component2(),
    )
}
