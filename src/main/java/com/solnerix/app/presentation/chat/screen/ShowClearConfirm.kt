/*
 * Click callback that sets confirmClear to true; it never clears the flag itself.
 */
package com.solnerix.app.presentation.chat.screen

import androidx.compose.runtime.MutableState

internal class ShowClearConfirm(
    private val confirmClear: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        confirmClear.value = true
    }
}
