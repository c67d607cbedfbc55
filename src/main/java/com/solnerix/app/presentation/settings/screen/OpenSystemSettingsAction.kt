/*
 * Calls the given no-argument callback once and returns its Unit result.
 */
package com.solnerix.app.presentation.settings.screen

private fun OpenSystemSettingsAction(openSystem: () -> Unit) = openSystem()
