/*
 * Copies the settings with night switched on and nightAt set, so choosing a time also enables it.
 */
package com.solnerix.app.presentation.dua.screen

import com.solnerix.app.data.dua.DuaReminderSettings

class NightTimeUpdate(private val time: Int) : (DuaReminderSettings) -> DuaReminderSettings {
    override fun invoke(x: DuaReminderSettings) = x.copy(night = true, nightAt = time)
}
