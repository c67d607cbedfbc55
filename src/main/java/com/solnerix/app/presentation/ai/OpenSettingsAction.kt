/*
 * When invoked, sets the shared showSettings flag to true, the reverse of CloseSettingsAction.
 */
package com.solnerix.app.presentation.ai

import androidx.compose.runtime.MutableState

private class OpenSettingsAction(
    private val showSettings: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showSettings.value = true
    }
}
