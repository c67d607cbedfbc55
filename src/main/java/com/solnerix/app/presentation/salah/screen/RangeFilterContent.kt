/*
 * Fills a lazy row with one filter chip per HistoryRange entry, in declaration order. The chip
 * that equals the shared range state shows as selected, and tapping a chip stores its range in
 * that state.
 */
package com.solnerix.app.presentation.salah.screen

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.MutableState
import com.solnerix.app.presentation.salah.viewmodel.HistoryRange

internal class RangeFilterContent(private val rangeState: MutableState<HistoryRange>) : Function1<LazyListScope, Unit> {
    override operator fun invoke(lazyRow: LazyListScope) {
        // Unlike the prayer filter, tapping the chip that is already selected keeps it selected,
        // so the range state never becomes empty.
        lazyRow.items(HistoryRange.entries.toList()) { range ->
            FilterChip(
                label = range.label,
                selected = range == rangeState.value,
                onClick = { rangeState.value = range }
            )
        }
    }
}
