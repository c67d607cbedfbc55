/*
 * Wraps the view model's campaign opening as a plain no-argument click callback for the campaign
 * card.
 */
package com.solnerix.app.presentation.home.screen

import com.solnerix.app.presentation.home.viewmodel.HomeViewModel

/**
 * Opens the current campaign.
 */
internal class OpenCampaignAction(
    private val viewModel: HomeViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.openCampaign()
    }
}
