/*
 * Wraps the four arguments of goBack in a no-argument function object, so a back handler can hold
 * it and pass them on each call.
 */
package com.solnerix.app.presentation.auth.screen

import androidx.compose.ui.focus.FocusManager

import com.solnerix.app.presentation.auth.viewmodel.RegisterStep
import com.solnerix.app.presentation.auth.viewmodel.RegisterViewModel

class BackClickAction(
    private val focusManager: FocusManager,
    private val step: RegisterStep,
    private val onBackClick: () -> Unit,
    private val viewModel: RegisterViewModel
) : () -> Unit {
    override fun invoke() {
        goBack(focusManager, step, onBackClick, viewModel)
    }

}
