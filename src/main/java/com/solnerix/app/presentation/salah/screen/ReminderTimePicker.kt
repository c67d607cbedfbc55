/*
 * Shows a time picker preset to the saved daily reminder and stores the picked time through the
 * view model, with a clock style that follows use24Hour.
 */
package com.solnerix.app.presentation.salah.screen

import android.app.TimePickerDialog
import android.content.Context

import com.solnerix.app.data.salah.SalahSettings
import com.solnerix.app.presentation.salah.viewmodel.SalahViewModel

internal class ReminderTimePicker(
    private val context: Context,
    private val settings: SalahSettings,
    private val viewModel: SalahViewModel,
) : () -> Unit {
    override fun invoke() {
        // The reminder time is kept as minutes since midnight.
        TimePickerDialog(
            context,
            { _, hour, minute ->
                viewModel.updateSettings {
                    // For example, 19:30 is stored as 19 * 60 + 30 = 1170, and the dialog splits
                    // 1170 back into 1170 / 60 = 19 and 1170 % 60 = 30.
                    copy(dailyReminderAt = hour * 60 + minute)
                }
            },
            settings.dailyReminderAt / 60,
            settings.dailyReminderAt % 60,
            settings.use24Hour,
        ).show()
    }
}
