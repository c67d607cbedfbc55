package com.solnerix.app.presentation.story

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

/** Look of a badge: background, Arabic and Latin text colors and an optional border. */
data class BadgeLook(val bg: Brush, val arabic: Color, val latin: Color, val border: Color?)
