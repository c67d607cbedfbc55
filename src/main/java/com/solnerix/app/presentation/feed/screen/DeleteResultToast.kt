package com.solnerix.app.presentation.feed.screen

import com.solnerix.app.presentation.feed.viewmodel.FeedViewModel

/**
 * Shows a toast telling whether a reel deletion succeeded.
 */
internal class DeleteResultToast(private val viewModel: FeedViewModel) : (Boolean) -> Unit {
    override fun invoke(deleted: Boolean) {
        // False covers every failure, so the message always invites a retry.
        viewModel.toast(if (deleted) "Reel deleted" else "Couldn't delete. Try again.")
    }
}
