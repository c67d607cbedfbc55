/*
 * Draws the small close icon used to remove an attachment, sized at 16dp and tinted with the
 * palette's subtext colour.
 */
package com.solnerix.app.presentation.ai

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.solnerix.app.presentation.salah.component.SalahPalette

/**
 * Remove is the content description that accessibility services announce for the icon.
 */
@Composable
internal fun RemoveAttachmentIcon(p: SalahPalette) { Icon(Icons.Filled.Close, "Remove", Modifier.size(16.dp), tint = p.subtext) }
