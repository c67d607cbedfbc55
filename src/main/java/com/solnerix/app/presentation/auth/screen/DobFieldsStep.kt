package com.solnerix.app.presentation.auth.screen

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

import com.solnerix.app.presentation.auth.viewmodel.RegisterViewModel

/**
 * Wraps DobFields as ColumnScope content. The received scope itself is ignored.
 */
private class DobFieldsStep(private val viewModel: RegisterViewModel) : @Composable (ColumnScope) -> Unit {
    @Composable
    override fun invoke(scope: ColumnScope) {
        DobFields(viewModel)
    }

}
