/*
 * Callback adapter that passes each view session it receives unchanged to the feed view model's
 * recordView.
 */
package com.solnerix.app.presentation.home.screen

import com.solnerix.app.data.session.ViewSession
import com.solnerix.app.presentation.feed.viewmodel.FeedViewModel

internal class ViewSessionRecorder(
    private val feedViewModel: FeedViewModel,
) : (ViewSession) -> Unit {
    override fun invoke(session: ViewSession) {
        feedViewModel.recordView(session)
    }
}
