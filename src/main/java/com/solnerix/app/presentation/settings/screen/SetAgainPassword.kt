/*
 * Stores typed text, unchanged, as the repeated new password.
 */
package com.solnerix.app.presentation.settings.screen

import androidx.compose.runtime.MutableState

internal class SetAgainPassword(
    private val again: MutableState<String>
) : (String) -> Unit {
    override fun invoke(it: String) {
        again.value = it
    }
}
