/*
 * Sends "resume" for an owner-paused campaign and "pause" otherwise, via vm.act on its id.
 */
package com.solnerix.app.presentation.creator

import com.solnerix.app.data.creator.AdsApi

internal class ToggleCampaignAction(
    private val vm: AdsViewModel,
    private val cp: AdsApi.Campaign,
) : () -> Unit {
    override fun invoke() {
        vm.act(cp.id, if (cp.ownerPaused) "resume" else "pause")
    }
}
