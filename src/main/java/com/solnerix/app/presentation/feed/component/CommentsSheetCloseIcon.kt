/*
 * Draws a filled close icon for use as a composable slot lambda, 20 dp square, so it fits beside
 * the sheet's other controls.
 */
package com.solnerix.app.presentation.feed.component

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal class CommentsSheetCloseIcon(
    private val c: SheetColors,
) : @Composable () -> Unit {
    @Composable
    override operator fun invoke() {
        // Tint follows the sheet text color, and contentDescription gives screen readers the label
        // Close.
        Icon(
            imageVector = Icons.Filled.Close,
            contentDescription = "Close",
            modifier = Modifier.size(20.dp),
            tint = c.text,
        )
    }
}
