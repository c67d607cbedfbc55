package com.solnerix.app.navigation

import androidx.compose.ui.graphics.Color

/**
 * Colour set used to paint the glass navigation bar.
 */
internal data class GlassColors(
    val glassTop: Color,
    val glassBottom: Color,
    val rimTop: Color,
    val rimBottom: Color,
    val dropTop: Color,
    val dropBottom: Color,
    val dropRim: Color,
    val selected: Color,
    val inactive: Color,
    val shadow: Color,
    val badgeRing: Color,
)
