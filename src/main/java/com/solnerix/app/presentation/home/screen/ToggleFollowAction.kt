/*
 * Click action that toggles following the reel's owner through the home view model, passing only
 * the owner username.
 */
package com.solnerix.app.presentation.home.screen

import com.solnerix.app.domain.model.ReelItem
import com.solnerix.app.presentation.home.viewmodel.HomeViewModel

internal class ToggleFollowAction(
    private val viewModel: HomeViewModel,
    private val reel: ReelItem,
) : () -> Unit {
    override fun invoke() {
        viewModel.toggleFollow(reel.ownerUsername)
    }
}
