package com.solnerix.app.presentation.salah.screen

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.solnerix.app.data.salah.PrayerEntry
import com.solnerix.app.data.salah.PrayerStatus
import com.solnerix.app.i18n.Text
import com.solnerix.app.presentation.salah.component.SalahPalette
import com.solnerix.app.presentation.salah.viewmodel.HistoryRange
import com.solnerix.app.presentation.salah.viewmodel.SalahViewModel
import com.solnerix.app.util.PrayerTimes

/** The prayer filter chips of the history screen, after "All". */
internal val PRAYERS: List<String> = PrayerTimes.prayerNames

/** The history screen opens on the last week, every prayer. */
internal fun initialRange(): HistoryRange = HistoryRange.WEEK

internal fun initialPrayer(): String = "All"

@Composable
internal fun HistoryEmpty(palette: SalahPalette) {
    Text("No prayers in this range yet.", modifier = Modifier.padding(24.dp), color = palette.subtext)
}

/** A history day is keyed by its start. */
internal object HistoryKey : (Pair<Long, List<PrayerEntry>>) -> Long {
    override fun invoke(day: Pair<Long, List<PrayerEntry>>): Long = day.first
}

/** A history row's time text. */
internal class HistoryRowAction1(private val viewModel: SalahViewModel) : (Long) -> String {
    override fun invoke(time: Long): String = viewModel.formatTime(time)
}

/** A history row's status choice. */
internal class HistoryRowAction2(private val viewModel: SalahViewModel, private val entry: PrayerEntry) : (PrayerStatus) -> Unit {
    override fun invoke(status: PrayerStatus) = viewModel.setStatus(entry, status)
}

/** A history row's reset. */
internal class HistoryRowAction3(private val viewModel: SalahViewModel, private val entry: PrayerEntry) : () -> Unit {
    override fun invoke() = viewModel.clearStatus(entry)
}
