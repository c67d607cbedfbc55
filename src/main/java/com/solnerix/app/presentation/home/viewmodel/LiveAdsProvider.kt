/*
 * Supplier that returns the current list in AdsLive's ads state, read anew on each call.
 */
package com.solnerix.app.presentation.home.viewmodel

import com.solnerix.app.data.creator.AdsLive

internal object LiveAdsProvider : () -> List<AdsLive.LiveAd> {
    override fun invoke(): List<AdsLive.LiveAd> = AdsLive.ads.value
}
