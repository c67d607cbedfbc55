/*
 * Pairs an icon with the color it is tinted in.
 */
package com.solnerix.app.presentation.arena

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

internal data class CatStyle(val icon: ImageVector, val tint: Color)
