/*
 * Renders the registration screen body inside a BoxWithConstraints and uses the box's available
 * height to decide whether the auth layout is compact. The flag goes straight to
 * registerScreenBody and is also provided through LocalAuthCompact, so composables inside that
 * content can read it without a parameter. Every other constructor value is passed through
 * unchanged.
 */
package com.solnerix.app.presentation.auth.screen

import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.unit.dp
import com.solnerix.app.presentation.auth.viewmodel.RegisterStep
import com.solnerix.app.presentation.auth.viewmodel.RegisterUiState
import com.solnerix.app.presentation.auth.viewmodel.RegisterViewModel

class RegisterBoxContent(
    private val showChrome: Boolean,
    private val isFormStep: Boolean,
    private val viewModel: RegisterViewModel,
    private val focusManager: FocusManager,
    private val step: RegisterStep,
    private val onBackClick: () -> Unit,
    private val onRegisterComplete: () -> Unit,
    private val onLoginToExisting: () -> Unit,
    private val state: State<RegisterUiState>,
) {
    @Composable
    operator fun invoke(scope: BoxWithConstraintsScope) {
        // The layout is compact when the box is shorter than 560dp. A box 540dp tall gives true,
        // and one exactly 560dp tall gives false.
        val compact = scope.maxHeight < 560.dp
        CompositionLocalProvider(LocalAuthCompact provides compact) {
            registerScreenBody(
                showChrome = showChrome,
                compact = compact,
                isFormStep = isFormStep,
            viewModel = viewModel,
            focusManager = focusManager,
            step = step,
            onBackClick = onBackClick,
            onRegisterComplete = onRegisterComplete,
            onLoginToExisting = onLoginToExisting,
            state = state,
        )
        }
    }
}
