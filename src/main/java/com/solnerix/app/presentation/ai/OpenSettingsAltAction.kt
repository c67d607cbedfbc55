/*
 * Does the same as OpenSettingsAction: when invoked, it sets the shared showSettings flag to true.
 */
package com.solnerix.app.presentation.ai

import androidx.compose.runtime.MutableState

private class OpenSettingsAltAction(
    private val showSettings: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showSettings.value = true
    }
}
