package com.solnerix.app.presentation.salah.component

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import com.solnerix.app.core.theme.DeenGold
import com.solnerix.app.core.theme.DeenGreen
import com.solnerix.app.core.theme.DeenGreenDark
import com.solnerix.app.core.theme.DeenRed
import com.solnerix.app.util.AppTheme

/** The colours of the salah, dua, tasbih and AI screens, light or dark with the app's theme. */
data class SalahPalette(
    val isDark: Boolean,
    val background: Color,
    val card: Color,
    val cardAlt: Color,
    val text: Color,
    val subtext: Color,
    val green: Color,
    val greenDeep: Color,
    val mint: Color,
    val gold: Color,
    val amber: Color,
    val danger: Color,
    val border: Color,
    val shadow: Color,
    val ringTrack: Color,
    val inverseText: Color = Color.White,
) {
    // Other names the screens use for the same colours.
    val bg get() = background
    val surface get() = card
    val cardMuted get() = cardAlt
    val headerBg get() = mint
    val greenBg get() = mint
    val accent get() = gold
    val brand get() = green
    val divider get() = border
    val textPrimary get() = text
    val textSecondary get() = subtext

    companion object {
        val Light = SalahPalette(
            isDark = false,
            background = Color(0xFFF4F7F5),
            card = Color.White,
            cardAlt = Color(0xFFEEF3F0),
            text = Color(0xFF15231C),
            subtext = Color(0xFF66766E),
            green = DeenGreen,
            greenDeep = DeenGreenDark,
            mint = Color(0xFFE2F3E9),
            gold = DeenGold,
            amber = Color(0xFFE3902B),
            danger = DeenRed,
            border = Color(0xFFE2E9E5),
            shadow = Color(0x22000000),
            ringTrack = Color(0xFFE2E9E5),
        )
        val Dark = SalahPalette(
            isDark = true,
            background = Color(0xFF0D1411),
            card = Color(0xFF16201B),
            cardAlt = Color(0xFF1D2923),
            text = Color(0xFFE8F0EB),
            subtext = Color(0xFF98A89F),
            green = Color(0xFF3DBA7A),
            greenDeep = DeenGreen,
            mint = Color(0xFF1B3327),
            gold = DeenGold,
            amber = Color(0xFFF0A544),
            danger = DeenRed,
            border = Color(0xFF26332C),
            shadow = Color(0x66000000),
            ringTrack = Color(0xFF26332C),
            inverseText = Color(0xFF0D1411),
        )
    }
}

val LocalSalahPalette = staticCompositionLocalOf { SalahPalette.Light }

/** The palette for the app's current light or dark mode. */
@Composable
fun salahPalette(): SalahPalette = if (AppTheme.isDarkMode.value) SalahPalette.Dark else SalahPalette.Light

/** Provides [LocalSalahPalette] to [content]. */
@Composable
fun SalahTheme(content: @Composable () -> Unit) {
    CompositionLocalProvider(LocalSalahPalette provides salahPalette(), content = content)
}
