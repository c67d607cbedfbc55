package com.solnerix.app.presentation.dua.screen

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import com.solnerix.app.i18n.Text
import com.solnerix.app.presentation.salah.component.SalahPalette

/**
 * Only the text color comes from the palette.
 */
private class DetailsButtonLabel(private val palette: SalahPalette) : @Composable RowScope.() -> Unit {
    @Composable
    override fun invoke(scope: RowScope) {
        Text("Details", color = palette.green)
    }
}
