/*
 * Copies the settings with evening switched on and eveningAt set, so picking a time also enables
 * it.
 */
package com.solnerix.app.presentation.dua.screen

import com.solnerix.app.data.dua.DuaReminderSettings

class EveningTimeUpdate(private val time: Int) : (DuaReminderSettings) -> DuaReminderSettings {
    override fun invoke(x: DuaReminderSettings) = x.copy(evening = true, eveningAt = time)
}
