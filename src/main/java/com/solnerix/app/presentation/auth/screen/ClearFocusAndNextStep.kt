/*
 * Callable action that clears keyboard focus and then moves the registration view model on to its
 * next step.
 */
package com.solnerix.app.presentation.auth.screen

import androidx.compose.ui.focus.FocusManager
import com.solnerix.app.presentation.auth.viewmodel.RegisterViewModel

class ClearFocusAndNextStep(
    private val focusManager: FocusManager,
    private val viewModel: RegisterViewModel,
) {
    operator fun invoke() {
        focusManager.clearFocus()
        viewModel.nextStep()
    }
}
