/*
 * Flips the global dark-mode flag, so each call inverts its current value.
 */
package com.solnerix.app.presentation.profile.screen

import com.solnerix.app.util.AppTheme

internal object ToggleDarkMode : () -> Unit {
    override fun invoke() {
        AppTheme.isDarkMode.value = !AppTheme.isDarkMode.value
    }
}
