/*
 * Draws the fixed "Only important" caption at 12 sp in the accent color from SetColors, as content
 * placed inside a Row.
 */
package com.solnerix.app.presentation.settings.screen

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp

import com.solnerix.app.i18n.Text

internal class OnlyImportantLabel(private val colors: SetColors) {

    @Composable
    fun RowScope.Content() {
        Text("Only important", color = colors.accent, fontSize = 12.sp)
    }
}
