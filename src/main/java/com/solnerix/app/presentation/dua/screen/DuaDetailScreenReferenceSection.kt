/*
 * Shows a dua's reference in the palette's main text colour at 14 sp semibold, then a smaller 12
 * sp line in the subdued colour naming its source type.
 */
package com.solnerix.app.presentation.dua.screen

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import com.solnerix.app.data.dua.Dua
import com.solnerix.app.i18n.Text
import com.solnerix.app.presentation.salah.component.SalahPalette

@Composable
fun ColumnScope.DuaDetailScreenReferenceSection(dua: Dua, palette: SalahPalette) {
    // Reference
    Text(dua.reference, color = palette.text, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
    // The shown value is the label property of sourceType, after a fixed prefix.
    Text("Source type: ${dua.sourceType.label}", color = palette.subtext, fontSize = 12.sp)
}
