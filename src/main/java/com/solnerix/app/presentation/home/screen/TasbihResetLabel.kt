/*
 * Row content that draws the "Reset" label in the palette's text colour; callable only within a
 * RowScope.
 */
package com.solnerix.app.presentation.home.screen

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

import com.solnerix.app.i18n.Text

internal class TasbihResetLabel(
    private val palette: HomePalette,
) {
    @Composable
    fun RowScope.Content() {
        Text("Reset", color = palette.text)
    }
}
