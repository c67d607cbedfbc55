/*
 * Fills a lazy list with one item per prayerRakatTable row, each drawn with the given palette,
 * then adds a single footer item.
 */
package com.solnerix.app.presentation.salah.screen

import androidx.compose.foundation.lazy.LazyListScope
import com.solnerix.app.data.salah.prayerRakatTable
import com.solnerix.app.presentation.salah.component.SalahPalette

internal class PrayerRakatTableContent(
    private val palette: SalahPalette,
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        scope.items(
            count = prayerRakatTable.size,
            key = { i: Int -> prayerRakatKey(prayerRakatTable[i]) },
        ) { i ->
            PrayerRakatItem(row = prayerRakatTable[i], palette = palette)
        }

        // Added after the rows, so the footer always comes last.
        scope.item {
            PrayerRakatFooter(palette)
        }
    }
}
