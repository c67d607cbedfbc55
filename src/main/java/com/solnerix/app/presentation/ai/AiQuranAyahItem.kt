/*
 * Renders the search hit at the given list index as a full-width card with 14 dp padding.
 * HitCardContent draws the card body with the shared palette, and a tap hands that hit to onOpen.
 */
package com.solnerix.app.presentation.ai

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.solnerix.app.data.library.AyahSearchHit
import com.solnerix.app.presentation.salah.component.SalahCard
import com.solnerix.app.presentation.salah.component.SalahPalette

/** One search hit as a card. Tapping it passes the hit to [onOpen]. */
class AiQuranAyahItem(
    private val items: List<AyahSearchHit>,
    private val onOpen: (Any?) -> Any?,
    private val palette: SalahPalette,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The index must lie within items, otherwise the list lookup throws.
        val h = items[index]
        // The click lambda is remembered per onOpen and hit, so it is rebuilt only when one of
        // them changes.
        SalahCard(
            modifier = Modifier.fillMaxWidth(),
            contentPadding = 14.dp,
            onClick = remember(onOpen, h) { { onOpen.invoke(h) } },
        ) { HitCardContent(h, palette)(this) }
    }
}
