/*
 * Renders one live ad as a lazy-list item by passing it to SponsoredHomeCard, with 14dp padding on
 * the start, end and top and none below.
 */
package com.solnerix.app.presentation.home.screen

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.solnerix.app.data.creator.AdsLive

internal class SponsoredAdItem(private val ad: AdsLive.LiveAd) {
    @Composable
    fun LazyItemScope.Content() {
        SponsoredHomeCard(ad, Modifier.padding(start = 14.dp, end = 14.dp, top = 14.dp))
    }
}
