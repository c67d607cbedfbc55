package com.solnerix.app.presentation.support

import androidx.compose.ui.graphics.Color

/**
 * Palette shared by the support screens.
 */
internal data class SupportColors(
    val bg: Color, val card: Color, val text: Color, val sub: Color,
    val line: Color, val accent: Color, val bubble: Color, val mine: Color
)
