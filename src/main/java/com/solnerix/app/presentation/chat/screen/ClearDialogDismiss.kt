/*
 * Sets confirmClear to false. Because it implements Function0<Unit>, an instance can be passed
 * wherever a () -> Unit callback is expected.
 */
package com.solnerix.app.presentation.chat.screen

import androidx.compose.runtime.MutableState

internal class ClearDialogDismiss(private val confirmClear: MutableState<Boolean>) : Function0<Unit> {
    override fun invoke() {
        confirmClear.value = false
    }
}
