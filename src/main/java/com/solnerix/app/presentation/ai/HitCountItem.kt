/*
 * Shows how many ayat a search returned as a small bold line in subtext color within a lazy list.
 */
package com.solnerix.app.presentation.ai

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import com.solnerix.app.data.library.AyahSearchHit
import com.solnerix.app.i18n.Text
import com.solnerix.app.presentation.salah.component.SalahPalette

internal class HitCountItem(
    private val hits: List<AyahSearchHit>,
    private val palette: SalahPalette,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // The count is hits.size with a fixed word, so one hit reads "1 ayat" and an empty list "0
        // ayat".
        Text("${hits.size} ayat", color = palette.subtext, fontSize = 12.sp, fontWeight = FontWeight.Bold)
    }
}
