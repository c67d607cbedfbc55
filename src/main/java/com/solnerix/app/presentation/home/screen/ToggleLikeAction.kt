/*
 * Click action that forwards a like toggle to the feed view model, passing the whole reel rather
 * than only its id.
 */
package com.solnerix.app.presentation.home.screen

import com.solnerix.app.domain.model.ReelItem
import com.solnerix.app.presentation.feed.viewmodel.FeedViewModel

internal class ToggleLikeAction(
    private val feedViewModel: FeedViewModel,
    private val reel: ReelItem,
) : () -> Unit {
    override fun invoke() {
        feedViewModel.toggleLike(reel)
    }
}
