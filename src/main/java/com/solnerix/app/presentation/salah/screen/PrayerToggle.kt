/*
 * Callback that adds or removes one prayer name from the enabled prayers when its switch changes.
 */
package com.solnerix.app.presentation.salah.screen

import com.solnerix.app.presentation.salah.viewmodel.SalahViewModel

internal class PrayerToggle(
    private val viewModel: SalahViewModel,
    private val name: String,
) : (Boolean) -> Unit {
    override fun invoke(it: Boolean) {
        // The lambda builds a changed copy of the settings, and every other field stays as it was.
        viewModel.updateSettings {
            copy(
                enabledPrayers = if (it) enabledPrayers + name else enabledPrayers - name,
            )
        }
    }
}
