/*
 * Top-bar action content with one tune icon button. Tapping it sets the shared showSettings state
 * to true, and any composable that reads that state can react.
 */
package com.solnerix.app.presentation.tasbih

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Tune
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.solnerix.app.presentation.salah.component.SalahPalette

@Composable
private fun RowScope.TasbihTopBarActions(showSettings: MutableState<Boolean>, palette: SalahPalette) {
    IconButton(onClick = { showSettings.value = true }) {
        // The icon uses the palette's text color, and its description gives the button an
        // accessible label.
        Icon(Icons.Filled.Tune, contentDescription = "Settings", tint = palette.text)
    }
}
