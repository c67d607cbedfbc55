/*
 * Click handler bound to one fixed Int; each click sets remindBeforeMinutes to it through
 * IntSettingUpdate.
 */
package com.solnerix.app.presentation.salah.screen

import com.solnerix.app.presentation.salah.viewmodel.SalahViewModel

internal class IntSettingClick(
    val viewModel: SalahViewModel,
    val value: Int
) : () -> Unit {
    override fun invoke() {
        viewModel.updateSettings(IntSettingUpdate(value))
    }

}
