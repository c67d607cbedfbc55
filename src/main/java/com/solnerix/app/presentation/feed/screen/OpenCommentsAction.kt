/*
 * Opens the comments sheet for one reel, or shows a toast instead when that reel has comments
 * turned off.
 */
package com.solnerix.app.presentation.feed.screen

import androidx.compose.runtime.MutableState
import com.solnerix.app.domain.model.ReelItem
import com.solnerix.app.presentation.feed.viewmodel.FeedViewModel

internal class OpenCommentsAction(
    private val reel: ReelItem,
    private val viewModel: FeedViewModel,
    private val commentsForReel: MutableState<String?>,
    private val commentsSheetVisible: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        if (reel.commentsOff) {
            viewModel.toast("Comments are turned off for this reel")
        } else {
            // The target reel id is set alongside visibility so the sheet knows which reel's
            // comments to load.
            commentsForReel.value = reel.id
            commentsSheetVisible.value = true
        }
    }
}
