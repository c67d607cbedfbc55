/*
 * Adapts the view model's togglePrayed into a one-argument String callback, passing the string on
 * unchanged.
 */
package com.solnerix.app.presentation.home.screen

import com.solnerix.app.presentation.home.viewmodel.HomeViewModel

/**
 * Toggles a prayer's prayed state.
 */
internal class TogglePrayedAction(
    private val viewModel: HomeViewModel,
) : (String) -> Unit {
    override fun invoke(it: String) {
        viewModel.togglePrayed(it)
    }
}
