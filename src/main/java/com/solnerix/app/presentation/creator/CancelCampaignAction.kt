/*
 * Invoking it asks the view model to apply "cancel" to this campaign's id.
 */
package com.solnerix.app.presentation.creator

import com.solnerix.app.data.creator.AdsApi

internal class CancelCampaignAction(
    private val vm: AdsViewModel,
    private val cp: AdsApi.Campaign,
) : () -> Unit {
    override fun invoke() = vm.act(cp.id, "cancel")
}
