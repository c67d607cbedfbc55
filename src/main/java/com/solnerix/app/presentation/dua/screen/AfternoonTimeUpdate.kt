/*
 * Copies the settings with afternoon switched on and afternoonAt set, so choosing a time also
 * enables the reminder.
 */
package com.solnerix.app.presentation.dua.screen

import com.solnerix.app.data.dua.DuaReminderSettings

class AfternoonTimeUpdate(private val time: Int) : (DuaReminderSettings) -> DuaReminderSettings {
    override fun invoke(x: DuaReminderSettings) = x.copy(afternoon = true, afternoonAt = time)
}
