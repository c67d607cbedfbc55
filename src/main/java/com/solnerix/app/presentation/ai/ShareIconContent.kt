/*
 * Draws the icon used inside the share button: an 18 dp Share glyph in the palette's subtext tint,
 * matching the copy icon, with "Share" as its content description.
 */
package com.solnerix.app.presentation.ai

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.solnerix.app.presentation.salah.component.SalahPalette

@Composable
internal fun ShareIconContent(p: SalahPalette) {
    Icon(Icons.Filled.Share, "Share", modifier = Modifier.size(18.dp), tint = p.subtext)
}
