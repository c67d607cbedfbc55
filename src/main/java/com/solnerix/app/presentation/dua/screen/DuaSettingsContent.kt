/*
 * Builds the dua reminder settings block inside a Column. It shows switches for Dua of the Day,
 * four timed slots, and the streak, goal and Friday reminders, followed by a test-reminder button.
 * Each control gets a small handler object that wraps the view model, so every change flows into a
 * view model call. The controls appear in the order they are emitted.
 */
package com.solnerix.app.presentation.dua.screen

import android.content.Context
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.NotificationsActive
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.solnerix.app.data.dua.DuaReminderSettings
import com.solnerix.app.presentation.dua.viewmodel.DuaViewModel
import com.solnerix.app.presentation.salah.component.GreenPill

class DuaSettingsContent(
    private val vm: DuaViewModel,
    private val r: DuaReminderSettings,
    private val context: Context
) {
    /**
     * Because this is an extension on ColumnScope, it can only be called from inside a Column's
     * scope, for example with(content) { invoke() }.
     */
    @Composable
    operator fun ColumnScope.invoke()
{
        Toggle("Dua of the Day in reminders", vm.reminders.duaOfDay, DuaOfDayToggleHandler(vm))
        // The time-click handlers capture r here, so each picker opens at the time held in the r
        // this object was built with.
        TimeToggle("Morning", r.morning, r.morningAt, MorningToggleHandler(vm), MorningTimeClick(r, vm, context))
        TimeToggle("Afternoon", r.afternoon, r.afternoonAt, AfternoonToggleHandler(vm), AfternoonTimeClick(r, vm, context))
        TimeToggle("Evening", r.evening, r.eveningAt, EveningToggleHandler(vm), EveningTimeClick(r, vm, context))
        TimeToggle("Night", r.night, r.nightAt, NightToggleHandler(vm), NightTimeClick(r, vm, context))
        Toggle("Streak reminder (8:30 PM if none read)", r.streakReminder, StreakToggleHandler(vm))
        Toggle("Goal reminder (9:30 PM if goal not met)", r.goalReminder, GoalToggleHandler(vm))
        Toggle("Friday reminder (salawat & Al-Kahf)", r.fridayReminder, FridayToggleHandler(vm))
        GreenPill(
            "Send test reminder", Modifier.padding(top = 8.dp), Icons.Filled.NotificationsActive,
            TestReminderClick(vm)
        )
    }
}
