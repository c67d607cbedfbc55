/*
 * Click handler object that asks the settings view model to unblock one stored name.
 */
package com.solnerix.app.presentation.settings.screen

import com.solnerix.app.presentation.settings.viewmodel.SettingsViewModel

internal class UnblockUserAction(private val vm: SettingsViewModel, private val name: String
) : () -> Unit {
    override fun invoke() {
        vm.unblock(name)
    }
}
