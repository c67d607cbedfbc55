/*
 * Fills a column for one search hit, with a bold green reference line above the ayah text, both
 * colored from the palette.
 */
package com.solnerix.app.presentation.ai

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp

import com.solnerix.app.data.library.AyahSearchHit
import com.solnerix.app.i18n.Text
import com.solnerix.app.presentation.salah.component.SalahPalette

internal class HitCardContent(
    private val hit: AyahSearchHit,
    private val palette: SalahPalette,
) {
    @Composable
    operator fun invoke(scope: ColumnScope) {
        // The reference joins the surah name with surah:ayah, e.g. name, then "2:255".
        Text("${hit.surahName} ${hit.surah}:${hit.ayah}", color = palette.green,
            fontSize = 12.sp, fontWeight = FontWeight.Bold)
        // Long ayat stop after four lines of 20 sp height and end with an ellipsis.
        Text(hit.text, color = palette.text, fontSize = 14.sp, lineHeight = 20.sp,
            maxLines = 4, overflow = TextOverflow.Ellipsis)
    }
}
