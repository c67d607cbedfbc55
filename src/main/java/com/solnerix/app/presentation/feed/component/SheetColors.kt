package com.solnerix.app.presentation.feed.component

import androidx.compose.ui.graphics.Color

/**
 * Private at top level, so usable only inside this file.
 */
private data class SheetColors(
    val panel: Color,
    val field: Color,
    val text: Color,
    val sub: Color,
    val divider: Color,
    val handle: Color,
    val accent: Color,
)
