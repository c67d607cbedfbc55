/*
 * Draws the icon used inside the copy button: an 18 dp ContentCopy glyph in the palette's subtext
 * tint, with "Copy" as its content description for screen readers.
 */
package com.solnerix.app.presentation.ai

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.solnerix.app.presentation.salah.component.SalahPalette

@Composable
internal fun CopyIconContent(p: SalahPalette) {
    Icon(Icons.Filled.ContentCopy, "Copy", modifier = Modifier.size(18.dp), tint = p.subtext)
}
