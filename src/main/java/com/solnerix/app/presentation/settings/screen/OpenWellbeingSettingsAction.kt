/*
 * Navigates to the "settings_page/wellbeing" route through the supplied callback.
 */
package com.solnerix.app.presentation.settings.screen

private fun OpenWellbeingSettingsAction(go: (String) -> Unit) { go("settings_page/wellbeing") }
