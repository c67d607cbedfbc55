/*
 * Stores typed text, unchanged, as the current-password field value.
 */
package com.solnerix.app.presentation.settings.screen

import androidx.compose.runtime.MutableState

internal class SetCurrentPassword(
    private val current: MutableState<String>
) : (String) -> Unit {
    override fun invoke(it: String) {
        current.value = it
    }
}
