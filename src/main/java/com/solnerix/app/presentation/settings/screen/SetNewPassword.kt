/*
 * Stores typed text, unchanged, as the new-password field value.
 */
package com.solnerix.app.presentation.settings.screen

import androidx.compose.runtime.MutableState

internal class SetNewPassword(
    private val newValue: MutableState<String>
) : (String) -> Unit {
    override fun invoke(it: String) {
        newValue.value = it
    }
}
