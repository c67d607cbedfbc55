/*
 * Returns a click handler that does nothing when invoked.
 */
package com.solnerix.app.presentation.settings.screen

private fun notificationSettingsPageLambda4_2(): () -> Unit = {}
