package com.solnerix.app.presentation.chat.screen

import androidx.compose.ui.graphics.Color

// Colors used by the status screen.
internal data class StatusColors(
    val background: Color,
    val card: Color,
    val text: Color,
    val subtext: Color,
    val divider: Color,
    val seenRing: Color,
)
