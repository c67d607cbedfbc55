/*
 * Bundles one quick action: two strings, a color list, an icon composable that takes a Modifier,
 * and a click callback.
 */
package com.solnerix.app.presentation.home.screen

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

internal class QuickAction(
        val title: String,
        val subtitle: String,
        val colors: List<Color>,
        val icon: @Composable (Modifier) -> Unit,
        val onClick: () -> Unit
)
