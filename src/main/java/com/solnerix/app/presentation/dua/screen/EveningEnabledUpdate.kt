/*
 * Copies the settings with only the evening flag set to v, leaving eveningAt unchanged.
 */
package com.solnerix.app.presentation.dua.screen

import com.solnerix.app.data.dua.DuaReminderSettings

class EveningEnabledUpdate(private val v: Boolean) : (DuaReminderSettings) -> DuaReminderSettings {
    override fun invoke(x: DuaReminderSettings) = x.copy(evening = v)
}
