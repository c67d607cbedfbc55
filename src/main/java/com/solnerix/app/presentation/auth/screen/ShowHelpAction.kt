/*
 * Sets the shared showHelp state to true; repeated calls leave it true.
 */
package com.solnerix.app.presentation.auth.screen

import androidx.compose.runtime.MutableState

class ShowHelpAction(
    private val showHelp: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        showHelp.value = true
    }
}
