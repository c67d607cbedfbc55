/*
 * Navigates to the "salah_settings" route through the supplied callback.
 */
package com.solnerix.app.presentation.settings.screen

private fun OpenSalahSettingsAction(go: (String) -> Unit) { go("salah_settings") }
