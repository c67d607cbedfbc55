/*
 * Click callback that sets confirmExit to true; LeaveGroupAction sets it back to false.
 */
package com.solnerix.app.presentation.chat.screen

import androidx.compose.runtime.MutableState

internal class ShowExitConfirm(
    private val confirmExit: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        confirmExit.value = true
    }
}
