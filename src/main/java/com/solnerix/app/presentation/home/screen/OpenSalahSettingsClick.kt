/*
 * Click handler that only forwards to the supplied onOpenSalahSettings callback.
 */
package com.solnerix.app.presentation.home.screen

internal class OpenSalahSettingsClick(
    private val onOpenSalahSettings: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        onOpenSalahSettings()
    }
}
