/*
 * Pairs an icon vector with a color as one value.
 */
package com.solnerix.app.presentation.notifications.screen

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

internal data class TypeStyle(val icon: ImageVector, val color: Color)
