/*
 * Stores the campaign in AdDraft.from, then navigates to "ads_create"; if AppNavigator.controller
 * is null, no navigation happens.
 */
package com.solnerix.app.presentation.creator

import com.solnerix.app.data.creator.AdsApi
import com.solnerix.app.util.AppNavigator

internal class EditCampaignAction(private val cp: AdsApi.Campaign) : () -> Unit {
    override fun invoke() {
        AdDraft.from = cp
        AppNavigator.controller?.navigate("ads_create")
    }
}
