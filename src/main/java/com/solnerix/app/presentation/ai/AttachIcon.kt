/*
 * Returns a composable lambda instead of drawing anything itself; when invoked, the lambda shows
 * the add-circle icon in the palette's subtext color, so a caller can use it as button content.
 */
package com.solnerix.app.presentation.ai

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AddCircleOutline
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import com.solnerix.app.presentation.salah.component.SalahPalette

@Composable
internal fun AttachIcon(palette: SalahPalette) = @Composable {
    Icon(Icons.Filled.AddCircleOutline, contentDescription = "Attach image or PDF", tint = palette.subtext)
}
