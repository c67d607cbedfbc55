/*
 * Feeds the Salah Guide list as a function object applied to a `LazyListScope`. It emits one card
 * per entry of `salahPositions`, then a single footer. A card counts as open when
 * `expanded.prayerGuideExpanded()` equals its position number, so the shared `expanded` state
 * decides which card shows its details.
 */
package com.solnerix.app.presentation.salah.screen

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

import com.solnerix.app.data.salah.salahPositions
import com.solnerix.app.presentation.salah.component.SalahCard
import com.solnerix.app.presentation.salah.component.SalahPalette
import com.solnerix.app.presentation.salah.component.Speaker

/** Builds every Salah Guide entry plus the trailing footer into `LazyListScope`. */
internal class PrayerGuideLazyList(
    private val expanded: MutableIntState,
    private val p: SalahPalette,
    private val lang: MutableState<GuideLang>,
    private val speaker: Speaker,
) : (LazyListScope) -> Unit {
    override fun invoke(lazyColumn: LazyListScope) {
        // Keying by `number` keeps each card's state tied to its position. Compose rejects
        // duplicate keys, so numbers must be unique.
        lazyColumn.items(salahPositions, key = { it.number }) { position ->
            val open = expanded.prayerGuideExpanded() == position.number
            // The remembered click handler is rebuilt whenever `open` flips, so it always toggles
            // from the current state.
            SalahCard(
                modifier = Modifier.animateContentSize(),
                onClick = remember(expanded, open, position) { prayerGuideToggle(open, position, expanded) },
            ) {
                // Receives `open` so the details can depend on whether this card is expanded.
                prayerGuideDetails(open, position, p, lang, speaker)
            }
        }
        // Added once, after every position card.
        lazyColumn.item { PrayerGuideFooter(p) }
    }
}
