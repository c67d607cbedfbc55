/*
 * No-argument callback that passes false to setConfirmLeave for the leave-confirmation flag and
 * does nothing else.
 */
package com.solnerix.app.presentation.chat.screen

import androidx.compose.runtime.MutableState

internal class HideConfirmLeaveAction(
    private val confirmLeaveDelegate: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        setConfirmLeave(confirmLeaveDelegate, false)
    }
}
