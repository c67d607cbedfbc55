/*
 * Fills a lazy list with one card per day of prayer history, read from a Compose state each time
 * the list content is built. Each card shows the day label from the view model, a done-over-total
 * count, and one row per entry, wired to three action objects built from the view model and that
 * entry.
 */
package com.solnerix.app.presentation.salah.screen

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solnerix.app.data.salah.PrayerEntry
import com.solnerix.app.i18n.Text
import com.solnerix.app.presentation.salah.component.SalahCard
import com.solnerix.app.presentation.salah.component.SalahPalette
import com.solnerix.app.presentation.salah.viewmodel.SalahViewModel

private class HistoryListContent(
    private val history: State<List<Pair<Long, List<PrayerEntry>>>>,
    private val palette: SalahPalette,
    private val viewModel: SalahViewModel,
) : (LazyListScope) -> Unit {
    override fun invoke(lazyColumn: LazyListScope) {
        // When the history is empty, the placeholder item is added and the items call below then
        // adds zero cards, so only the placeholder shows.
        if (history.value.isEmpty()) {
            lazyColumn.item { HistoryEmpty(palette) }
        }
        val list = history.value
        val keyOf: (Pair<Long, List<PrayerEntry>>) -> Long = HistoryKey
        lazyColumn.items(
            count = list.size,
            key = { index -> keyOf(list[index]) },
            contentType = { null },
        ) { index ->
            val (day, entries) = list[index]
            SalahCard(padding = 12.dp) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        viewModel.dayLabel(day), modifier = Modifier.weight(1f),
                        fontSize = 15.sp, fontWeight = FontWeight.Bold, color = palette.text
                    )
                    // Counts finished entries: with 3 of 5 done the badge reads "3/5" in subtext
                    // colour and turns green only at 5/5, while an empty day shows "0/0" and stays
                    // in subtext colour.
                    val done = entries.count { it.status.isDone() }
                    Text(
                        "$done/${entries.size}",
                        fontSize = 13.sp, fontWeight = FontWeight.SemiBold,
                        color = if (done == entries.size && entries.isNotEmpty()) palette.green else palette.subtext
                    )
                }
                Spacer(Modifier.height(6.dp))
                entries.forEach { e ->
                    HistoryRow(
                        e,
                        HistoryRowAction1(viewModel),
                        HistoryRowAction2(viewModel, e),
                        HistoryRowAction3(viewModel, e),
                    )
                }
            }
        }
    }

}
