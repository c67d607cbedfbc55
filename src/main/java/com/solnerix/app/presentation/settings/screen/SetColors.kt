package com.solnerix.app.presentation.settings.screen

import androidx.compose.ui.graphics.Color

/** Colour palette of the settings screen. */
data class SetColors(
    val bg: Color,
    val card: Color,
    val text: Color,
    val sub: Color,
    val line: Color,
    val accent: Color,
    val danger: Color,
    val soft: Color,
)
