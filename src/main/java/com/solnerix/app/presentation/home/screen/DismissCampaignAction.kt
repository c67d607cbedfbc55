/*
 * Wraps the view model's campaign dismissal as a plain no-argument callback for the campaign card.
 */
package com.solnerix.app.presentation.home.screen

import com.solnerix.app.presentation.home.viewmodel.HomeViewModel

internal class DismissCampaignAction(
    private val viewModel: HomeViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.dismissCampaign()
    }
}
