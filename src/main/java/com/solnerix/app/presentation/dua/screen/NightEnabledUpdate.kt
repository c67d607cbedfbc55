/*
 * Copies the settings with only the night flag set to v, keeping nightAt as it was.
 */
package com.solnerix.app.presentation.dua.screen

import com.solnerix.app.data.dua.DuaReminderSettings

class NightEnabledUpdate(private val v: Boolean) : (DuaReminderSettings) -> DuaReminderSettings {
    override fun invoke(x: DuaReminderSettings) = x.copy(night = v)
}
