/*
 * Immutable value holding an icon, title, subtitle, color and route string; data class equality
 * compares all five.
 */
package com.solnerix.app.presentation.salah.screen

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

internal data class Tool(
    val icon: ImageVector,
    val title: String,
    val subtitle: String,
    val color: Color,
    val route: String
) {
}
