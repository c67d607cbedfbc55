/*
 * Writes each toggled Boolean straight into the shared AppTheme.isDarkMode value holder.
 */
package com.solnerix.app.presentation.settings.screen

import com.solnerix.app.util.AppTheme

internal object ChatSettingsDarkModeListener : (Boolean) -> Unit {
    override operator fun invoke(p1: Boolean) { AppTheme.isDarkMode.value = p1; return Unit }
}
