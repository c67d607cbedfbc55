/*
 * Holds the home screen's colors as one value compared by value, plus a dark-mode flag.
 */
package com.solnerix.app.presentation.home.screen

import androidx.compose.ui.graphics.Color

data class HomePalette(
    val isDark: Boolean,
    val background: Color,
    val surfaceTop: Color,
    val surfaceBottom: Color,
    val surfaceAlt: Color,
    val text: Color,
    val subtext: Color,
    val divider: Color
)
