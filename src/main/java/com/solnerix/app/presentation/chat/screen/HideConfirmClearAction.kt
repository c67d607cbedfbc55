/*
 * Passes false to setConfirmClear for the clear-confirmation flag; unlike ClearChatAction, it
 * calls no view model method.
 */
package com.solnerix.app.presentation.chat.screen

import androidx.compose.runtime.MutableState

internal class HideConfirmClearAction(
    private val confirmClearDelegate: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        setConfirmClear(confirmClearDelegate, false)
    }
}
