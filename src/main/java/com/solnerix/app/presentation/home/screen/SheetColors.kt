package com.solnerix.app.presentation.home.screen

import androidx.compose.ui.graphics.Color

/**
 * Five sheet colors, compared by value.
 */
internal data class SheetColors(
    val bg: Color, val card: Color, val text: Color, val sub: Color, val line: Color
)
