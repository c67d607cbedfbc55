package com.solnerix.app.presentation.feed.component

import androidx.compose.ui.graphics.Color

/**
 * Colours of the comments sheet.
 */
internal data class SheetColors(
    val panel: Color,
    val field: Color,
    val text: Color,
    val sub: Color,
    val divider: Color,
    val handle: Color,
    val accent: Color,
)
