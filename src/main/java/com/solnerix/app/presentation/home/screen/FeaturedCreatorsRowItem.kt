/*
 * Renders the featured creators row as a lazy list item, passing it the view model's current
 * featuredCreators value when composed.
 */
package com.solnerix.app.presentation.home.screen

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.solnerix.app.presentation.home.viewmodel.HomeViewModel

internal class FeaturedCreatorsRowItem(
    private val viewModel: HomeViewModel,
) {
    @Composable
    operator fun invoke(receiver: LazyItemScope) {
        FeaturedCreatorsRow(viewModel.featuredCreators.value)
    }
}
