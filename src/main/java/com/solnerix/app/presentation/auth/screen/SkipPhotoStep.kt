/*
 * Callable action that tells the registration view model to skip the photo step.
 */
package com.solnerix.app.presentation.auth.screen

import com.solnerix.app.presentation.auth.viewmodel.RegisterViewModel

class SkipPhotoStep(
    private val viewModel: RegisterViewModel,
) {
    operator fun invoke() = viewModel.skipPhotoStep()
}
