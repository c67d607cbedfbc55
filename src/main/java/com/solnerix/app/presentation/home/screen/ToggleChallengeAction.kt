/*
 * Callback object that forwards each invocation to the view model's toggleChallengeDone().
 */
package com.solnerix.app.presentation.home.screen

import com.solnerix.app.presentation.home.viewmodel.HomeViewModel

internal class ToggleChallengeAction(private val viewModel: HomeViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.toggleChallengeDone()
    }
}
