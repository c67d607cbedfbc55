/*
 * Collects page indices from a flow and reports each one to the view model's onPageChanged.
 */
package com.solnerix.app.presentation.feed.screen

import com.solnerix.app.presentation.feed.viewmodel.FeedViewModel
import kotlinx.coroutines.flow.FlowCollector

internal class PageChangeCollector(
    private val viewModel: FeedViewModel,
) : FlowCollector<Int> {
    override suspend fun emit(value: Int) = viewModel.onPageChanged(value)
}
