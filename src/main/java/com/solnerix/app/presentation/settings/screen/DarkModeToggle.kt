/*
 * Function object that writes the given flag into AppTheme.isDarkMode's value.
 */
package com.solnerix.app.presentation.settings.screen

import com.solnerix.app.util.AppTheme

internal object DarkModeToggle : (Boolean) -> Unit {
    override operator fun invoke(enabled: Boolean) {
        AppTheme.isDarkMode.value = enabled
    }
}
