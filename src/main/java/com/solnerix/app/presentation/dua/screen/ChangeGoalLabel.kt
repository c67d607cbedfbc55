/*
 * Renders the "Change goal" text in the palette's green, as a RowScope extension called through an
 * instance of this class.
 */
package com.solnerix.app.presentation.dua.screen

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import com.solnerix.app.i18n.Text
import com.solnerix.app.presentation.salah.component.SalahPalette

internal class ChangeGoalLabel(private val p: SalahPalette) {

    @Composable
    operator fun RowScope.invoke() {
        Text("Change goal", color = p.green)
    }
}
