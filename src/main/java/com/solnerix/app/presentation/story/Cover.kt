/*
 * Pairs a list of colors with an icon to describe a cover.
 */
package com.solnerix.app.presentation.story

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

private class Cover(val colors: List<Color>, val icon: ImageVector)
