package com.solnerix.app.presentation.salah.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Schedule
import androidx.compose.material3.Divider
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.solnerix.app.data.salah.PrayerEntry
import com.solnerix.app.data.salah.PrayerStatus
import com.solnerix.app.presentation.salah.component.SalahTheme
import com.solnerix.app.presentation.salah.component.SalahToast
import com.solnerix.app.presentation.salah.component.SalahTopBar
import com.solnerix.app.presentation.salah.component.LocalSalahPalette
import com.solnerix.app.presentation.salah.component.prayerColor
import com.solnerix.app.presentation.salah.component.prayerIcon
import com.solnerix.app.presentation.salah.component.statusColor
import com.solnerix.app.presentation.salah.viewmodel.HistoryRange
import com.solnerix.app.presentation.salah.viewmodel.SalahViewModel
import com.solnerix.app.i18n.Text as I18nText

/** Prayer history: every prayer over a selectable range, filterable by prayer, with
 *  a tappable status that can be set after the fact. */
@Composable
fun PrayerHistoryScreen(
    onBack: () -> Unit,
    viewModel: SalahViewModel = hiltViewModel(),
) {
    val state by viewModel.state
    val history by viewModel.history

    // Saveable so the chosen range and prayer survive rotation and process recreation. The initial
    // values are used only when nothing is saved.
    var range by rememberSaveable { mutableStateOf(initialRange()) }
    var prayer by rememberSaveable { mutableStateOf(initialPrayer()) }

    // Keyed on Unit, so this runs once each time the screen enters composition, not on filter
    // changes.
    LaunchedEffect(Unit) { viewModel.start() }
    // Keyed on both filters, so changing either chip cancels the running load and starts a new
    // one. It also runs once on first composition.
    LaunchedEffect(range, prayer) { viewModel.loadHistory(range, prayer) }

    SalahTheme {
        val palette = LocalSalahPalette.current
        Box(Modifier.fillMaxSize().background(palette.background)) {
            Column(Modifier.fillMaxSize()) {
                SalahTopBar("Prayer History", "Every prayer, day by day", onBack)

                // Range chips.
                LazyRow(
                    contentPadding = PaddingValues(horizontal = 14.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    items(HistoryRange.entries) { r ->
                        FilterChip(r.label, r == range) { range = r }
                    }
                }
                Spacer(Modifier.height(8.dp))
                // Prayer filter chips.
                LazyRow(
                    contentPadding = PaddingValues(horizontal = 14.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    // The chip label is also the filter value: "All" or a prayer name, matched to
                    // the saved selection by string equality.
                    items(listOf("All") + PRAYERS) { p ->
                        FilterChip(p, p == prayer) { prayer = p }
                    }
                }
                Spacer(Modifier.height(10.dp))

                // Summary tiles.
                val entries = history.flatMap { it.second }
                // The tiles count only what history holds, i.e. the current range and prayer
                // filter. Statuses other than these three are not counted, so the tiles can sum to
                // less than the number of rows.
                val onTime = entries.count { it.status == PrayerStatus.ON_TIME }
                val late = entries.count { it.status == PrayerStatus.LATE }
                val missed = entries.count { it.status == PrayerStatus.MISSED }
                Row(
                    modifier = Modifier.padding(horizontal = 14.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.Top,
                ) {
                    SummaryTile("On time", onTime, statusColor(PrayerStatus.ON_TIME), Modifier.weight(1f))
                    SummaryTile("Late", late, statusColor(PrayerStatus.LATE), Modifier.weight(1f))
                    SummaryTile("Missed", missed, statusColor(PrayerStatus.MISSED), Modifier.weight(1f))
                }
                Spacer(Modifier.height(10.dp))

                // Grouped list.
                LazyColumn(
                    contentPadding = PaddingValues(start = 14.dp, top = 0.dp, end = 14.dp, bottom = 30.dp),
                    verticalArrangement = Arrangement.spacedBy(10.dp),
                ) {
                    // Header and card keys use different prefixes so one day's two items never
                    // collide. This relies on each dayStart appearing once in history, because
                    // LazyColumn rejects duplicate keys.
                    history.forEach { (dayStart, dayEntries) ->
                        item(key = "h_$dayStart") {
                            Text(
                                dayLabel(dayStart),
                                fontWeight = FontWeight.Bold,
                                fontSize = 15.sp,
                                color = palette.text,
                                modifier = Modifier.fillMaxWidth().padding(top = 4.dp),
                            )
                        }
                        item(key = "h_card_$dayStart") {
                            Column(
                                Modifier
                                    .fillMaxWidth()
                                    .clip(RoundedCornerShape(14.dp))
                                    .background(palette.card)
                                    .padding(vertical = 4.dp),
                            ) {
                                // The divider goes only between rows, never above the first.
                                dayEntries.forEachIndexed { i, e ->
                                    if (i > 0) Divider(color = palette.divider, thickness = 0.5.dp)
                                    // Each callback captures its own entry, so a status change
                                    // applies to the tapped row only.
                                    HistoryRow(
                                        entry = e,
                                        format = { t -> viewModel.formatTime(t) },
                                        onSet = { st -> viewModel.setPrayerStatus(e, st) },
                                        onClear = { viewModel.clearPrayer(e) },
                                    )
                                }
                            }
                        }
                    }
                }
            }

            // Drawn after the Column inside the Box, so the toast sits above the list. It is
            // lifted clear of the navigation bar.
            SalahToast(state.toast, Modifier.align(Alignment.BottomCenter).navigationBarsPadding().padding(bottom = 24.dp))
        }
    }
}

@Composable
private fun FilterChip(label: String, selected: Boolean, tint: Color? = null, onClick: () -> Unit) {
    val palette = LocalSalahPalette.current
    // Falls back to the palette green. Every call in this file passes no tint.
    val accent = tint ?: palette.green
    I18nText(
        label,
        fontSize = 13.sp,
        fontWeight = FontWeight.SemiBold,
        color = if (selected) Color.White else palette.text,
        modifier = Modifier
            .clip(RoundedCornerShape(20.dp))
            .background(if (selected) accent else palette.card)
            .clickable(onClick = onClick)
            .padding(horizontal = 14.dp, vertical = 8.dp),
    )
}

@Composable
private fun SummaryTile(label: String, value: Int, color: Color, modifier: Modifier) {
    val palette = LocalSalahPalette.current
    Column(
        modifier
            .clip(RoundedCornerShape(16.dp))
            .background(color.copy(alpha = if (palette.isDark) 0.18f else 0.10f))
            .padding(vertical = 10.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        I18nText("$value", fontSize = 20.sp, fontWeight = FontWeight.Bold, color = color)
        I18nText(label, fontSize = 12.sp, color = palette.subtext)
    }
}

/** One history row. Shows when the prayer was performed if known, otherwise its time;
 *  once the prayer has started, tap to set/change the status (missed/on-time/late/reset). */
@Composable
private fun HistoryRow(
    entry: PrayerEntry,
    format: (Long) -> String,
    onSet: (PrayerStatus) -> Unit,
    onClear: () -> Unit,
) {
    val palette = LocalSalahPalette.current
    // Plain remember, so an open menu closes after a configuration change.
    var menu by remember { mutableStateOf(false) }
    // Read at composition time only. A row whose start passes while the screen is idle stays
    // disabled until something recomposes it. Future prayers cannot be marked.
    val passed = System.currentTimeMillis() >= entry.start
    Box {
        Row(
            Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(12.dp))
                .clickable(enabled = passed) { menu = true }
                .padding(horizontal = 4.dp, vertical = 7.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(prayerIcon(entry.prayer), null, tint = prayerColor(entry.prayer), modifier = Modifier.size(18.dp))
            Spacer(Modifier.width(10.dp))
            // The fixed width keeps the time column aligned across rows whatever the prayer name's
            // length.
            I18nText(entry.prayer, fontSize = 14.sp, color = palette.text, modifier = Modifier.width(70.dp))
            // When detected → the time it was performed; otherwise the prayer time.
            val timeText = entry.completedAt
                ?.takeIf { it > 0 && entry.status.isDone() }
                ?.let { "at ${format(it)}" }
                ?: format(entry.start)
            I18nText(timeText, fontSize = 12.sp, color = palette.subtext, modifier = Modifier.weight(1f))
            // Status glyph + label.
            Box(
                Modifier.size(22.dp).clip(CircleShape).background(statusColor(entry.status).copy(alpha = 0.15f)),
                contentAlignment = Alignment.Center,
            ) {
                // Any status other than these three, such as one not yet recorded, shows a neutral
                // dot.
                when (entry.status) {
                    PrayerStatus.ON_TIME -> Icon(Icons.Filled.Check, null, tint = statusColor(entry.status), modifier = Modifier.size(14.dp))
                    PrayerStatus.LATE -> Icon(Icons.Filled.Schedule, null, tint = statusColor(entry.status), modifier = Modifier.size(14.dp))
                    PrayerStatus.MISSED -> Icon(Icons.Filled.Close, null, tint = statusColor(entry.status), modifier = Modifier.size(14.dp))
                    else -> I18nText("•", color = statusColor(entry.status))
                }
            }
            Spacer(Modifier.width(8.dp))
            // The fixed width keeps the label column aligned whatever the status text's length.
            I18nText(entry.status.label, fontSize = 12.sp, fontWeight = FontWeight.SemiBold, color = statusColor(entry.status), modifier = Modifier.width(64.dp))
        }

        // Placed in the same Box as the row, so the menu anchors to that row.
        DropdownMenu(expanded = menu, onDismissRequest = { menu = false }) {
            // Every item closes the menu after passing its choice up, so one tap equals one
            // change.
            DropdownMenuItem(text = { I18nText("Missed") }, onClick = { onSet(PrayerStatus.MISSED); menu = false })
            DropdownMenuItem(text = { I18nText("Prayed on Time") }, onClick = { onSet(PrayerStatus.ON_TIME); menu = false })
            DropdownMenuItem(text = { I18nText("Prayed Late") }, onClick = { onSet(PrayerStatus.LATE); menu = false })
            // Only offer a reset for entries that have been recorded.
            if (entry.recorded) {
                DropdownMenuItem(text = { I18nText("Reset to Upcoming") }, onClick = { onClear(); menu = false })
            }
        }
    }
}
