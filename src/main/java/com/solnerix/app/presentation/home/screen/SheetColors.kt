package com.solnerix.app.presentation.home.screen

import androidx.compose.ui.graphics.Color

/**
 * Private to this file. Five sheet colors, compared by value.
 */
private data class SheetColors(
    val bg: Color, val card: Color, val text: Color, val sub: Color, val line: Color
)
