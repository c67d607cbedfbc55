/*
 * Shows a dhikr's virtue as text prefixed by a sparkle, in the palette's text colour at 13 sp.
 */
package com.solnerix.app.presentation.tasbih

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp
import com.solnerix.app.data.tasbih.Dhikr
import com.solnerix.app.i18n.Text
import com.solnerix.app.presentation.salah.component.SalahPalette

@Composable
private fun ColumnScope.VirtueText(dhikr: Dhikr, palette: SalahPalette) {
    Text(
        text = "✨ ${dhikr.virtue}",
        color = palette.text,
        fontSize = 13.sp,
        lineHeight = 19.sp,
    )
}
