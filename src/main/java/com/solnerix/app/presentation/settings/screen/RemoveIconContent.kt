/*
 * Draws an 18dp close icon in the SetColors sub colour, announced as "Remove" by accessibility
 * services.
 */
package com.solnerix.app.presentation.settings.screen

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal class RemoveIconContent(private val colors: SetColors) {
    @Composable
    operator fun invoke() {
        val close = Icons.Filled.Close
        val sub07 = colors.sub
        // Arguments follow Icon's positional order; tint replaces the default content colour.
        Icon(close, contentDescription = "Remove", Modifier.size(18.dp), tint = sub07)
    }
}
