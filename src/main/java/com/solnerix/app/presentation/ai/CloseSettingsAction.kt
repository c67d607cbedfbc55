/*
 * When invoked, closes settings by setting the shared showSettings flag to false.
 */
package com.solnerix.app.presentation.ai

import androidx.compose.runtime.MutableState

private class CloseSettingsAction(
    private val showSettings: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showSettings.value = false
    }
}
