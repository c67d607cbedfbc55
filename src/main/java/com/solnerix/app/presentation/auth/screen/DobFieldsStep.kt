/*
 * Wraps DobFields as a composable object that is invoked with a ColumnScope, so it fits where
 * column step content is expected.
 */
package com.solnerix.app.presentation.auth.screen

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

import com.solnerix.app.presentation.auth.viewmodel.RegisterViewModel

class DobFieldsStep(private val viewModel: RegisterViewModel) {
    @Composable
    operator fun invoke(scope: ColumnScope) {
        DobFields(viewModel)
    }

}
