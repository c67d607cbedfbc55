/*
 * Turns the wallpaper picker's success flag into a toast through the settings view model, with one
 * message per outcome.
 */
package com.solnerix.app.presentation.settings.screen

import com.solnerix.app.presentation.settings.viewmodel.SettingsViewModel

internal class WallpaperPickerResult(
    private val vm: SettingsViewModel,
) : (Boolean) -> Unit {
    override fun invoke(ok: Boolean) {
        vm.showToast(
            if (ok) "Wallpaper set"
            else "Couldn't use that picture"
        )
    }

}
