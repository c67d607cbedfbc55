/*
 * Maps the selected sheet in sheetState to one sheet composable and wires that sheet's callbacks
 * through factory helpers that take the view model. For the prayer sheet, sheetEntryState supplies
 * the tapped entry, which is swapped for its current copy in state.value.today when one exists.
 */
package com.solnerix.app.presentation.salah.screen

import android.content.Context
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.solnerix.app.data.salah.PrayerEntry
import com.solnerix.app.presentation.salah.viewmodel.SalahUiState
import com.solnerix.app.presentation.salah.viewmodel.SalahViewModel

/**
 * Body of the Salah bottom sheet: shows the sheet that matches the currently selected
 * [SalahSheet], followed by a spacer above the navigation bar.
 */
internal class SalahSheetContent(
    private val askLocation: () -> Unit,
    private val sheetState: MutableState<SalahSheet?>,
    private val sheetEntryState: MutableState<PrayerEntry?>,
    private val viewModel: SalahViewModel,
    private val state: State<SalahUiState>,
    private val context: Context,
) {
    /**
     * Declared as a ColumnScope extension so the sheets and the trailing spacer are emitted
     * straight into the caller's Column.
     */
    @Composable
    fun ColumnScope.invoke() {
        when (sheetState.value) {
            SalahSheet.PRAYER -> {
                // A null entry draws nothing here. Otherwise the entry is matched by prayer and
                // dayKey against today's list, and the stored snapshot is used when today has no
                // match, such as an entry from another day.
                sheetEntryState.value?.let { latest ->
                    val entry =
                        state.value.today.firstOrNull { it.prayer == latest.prayer && it.dayKey == latest.dayKey }
                            ?: latest
                    PrayerActionSheet(
                        entry = entry,
                        onStatus = onPrayerStatus(viewModel),
                        onAction = onPrayerAction(viewModel, entry, sheetState),
                        onTime = onPrayerTime(viewModel, entry, sheetState),
                        onDone = onPrayerDone(viewModel, entry, sheetState),
                    )
                }
            }

            SalahSheet.CALENDAR -> CalendarSheet(
                state = state.value,
            )

            // The "use my location" action calls askLocation directly instead of going through the
            // view model.
            SalahSheet.LOCATION -> LocationSheet(
                state = state.value,
                onUseMyLocation = askLocation,
                onSelect = onLocationSelect(viewModel, sheetState),
                onConfirmSelected = onLocationConfirm(viewModel, sheetState),
            )

            // onReminderSave receives the State object rather than its value, so it can read
            // whatever the state holds when the save runs.
            SalahSheet.REMINDER -> ReminderSheet(
                state = state.value,
                onChange = onReminderChange(viewModel),
                onSave = onReminderSave(context, state, viewModel),
            )

            // With no sheet selected, only the spacer below is emitted.
            null -> Unit
        }
        // Sits outside the when so every branch, null included, ends with 12 dp of space above the
        // navigation bar inset.
        Spacer(Modifier.navigationBarsPadding().height(12.dp))
    }
}
