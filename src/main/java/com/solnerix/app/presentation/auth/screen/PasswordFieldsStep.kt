package com.solnerix.app.presentation.auth.screen

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

import com.solnerix.app.presentation.auth.viewmodel.RegisterViewModel

/**
 * Presents PasswordFields as ColumnScope content. The scope argument is not read.
 */
private class PasswordFieldsStep(private val viewModel: RegisterViewModel) : @Composable (ColumnScope) -> Unit {
    @Composable
    override fun invoke(scope: ColumnScope) {
        PasswordFields(viewModel)
    }

}
