/*
 * Splits the stored reminder, kept as minutes since midnight, into hour and minute to seed a
 * TimePickerDialog, and on confirmation sends a SalahReminderTimeUpdate.
 */
package com.solnerix.app.presentation.salah.screen

import android.app.TimePickerDialog
import android.content.Context
import androidx.compose.runtime.State
import com.solnerix.app.presentation.salah.viewmodel.SalahUiState
import com.solnerix.app.presentation.salah.viewmodel.SalahViewModel

/** Opens a time picker seeded with the current reminder time. */
class SalahReminderPicker(
    private val context: Context,
    private val state: State<SalahUiState>,
    private val viewModel: SalahViewModel
) : () -> Unit {
    override fun invoke() {
        val at = salahScreenState(state).settings.dailyReminderAt
        // For example, a stored 450 seeds 7:30, and picking 21:05 sends 1265 with the reminder
        // switched on.
        TimePickerDialog(
            context,
            { _, h, m -> viewModel.updateSettings(SalahReminderTimeUpdate(h, m)) },
            at / 60,
            at % 60,
            salahScreenState(state).settings.use24Hour
        ).show()
    }
}
