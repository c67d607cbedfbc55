/*
 * Sets showSettings to false; repeated calls leave it false.
 */
package com.solnerix.app.presentation.ai

import androidx.compose.runtime.MutableState

internal class ShowSettingsDismiss(
    private val showSettings: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        showSettings.value = false
    }
}
