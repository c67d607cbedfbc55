package com.solnerix.app.presentation.profile.screen

import androidx.compose.ui.graphics.Color

/**
 * The profile screen's own palette; [isDark] tells whether these are the dark-mode colours.
 */
data class ProfilePalette(
    val isDark: Boolean,
    val background: Color,
    val surface: Color,
    val surfaceAlt: Color,
    val text: Color,
    val subtext: Color,
    val divider: Color,
    val chip: Color,
    val shimmerBase: Color,
    val shimmerHighlight: Color,
)
