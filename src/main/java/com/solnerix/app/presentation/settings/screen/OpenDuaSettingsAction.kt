/*
 * Navigates to the "dua_settings" route through the supplied callback.
 */
package com.solnerix.app.presentation.settings.screen

private fun OpenDuaSettingsAction(go: (String) -> Unit) { go("dua_settings") }
