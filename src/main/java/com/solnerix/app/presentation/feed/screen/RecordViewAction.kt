/*
 * Wraps the view model's view recording as a plain function value that takes a ViewSession.
 */
package com.solnerix.app.presentation.feed.screen

import com.solnerix.app.data.session.ViewSession
import com.solnerix.app.presentation.feed.viewmodel.FeedViewModel

/**
 * Records a [ViewSession] through the [FeedViewModel].
 */
private class RecordViewAction(private val viewModel: FeedViewModel) : (ViewSession) -> Unit {
    override fun invoke(session: ViewSession) {
        viewModel.recordView(session)
    }
}
