/*
 * Keyboard action that runs submit only while the shared LoginUiState is not loading.
 */
package com.solnerix.app.presentation.auth.screen

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.runtime.State
import com.solnerix.app.presentation.auth.viewmodel.LoginUiState

class SubmitIfNotLoading(
    private val submit: () -> Unit,
    private val state: State<LoginUiState>,
) : (KeyboardActionScope) -> Unit {
    override fun invoke(p1: KeyboardActionScope) {
        // The state is read on each key press, so a press made during an in-flight load is dropped
        // rather than queued.
        if (!state.value.isLoading) {
            submit()
        }
    }
}
