/*
 * Passes false to setConfirmBlock for the block-confirmation flag, without calling the view model
 * as ToggleBlockAction does.
 */
package com.solnerix.app.presentation.chat.screen

import androidx.compose.runtime.MutableState

internal class HideConfirmBlockAction(
    private val confirmBlockDelegate: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        setConfirmBlock(confirmBlockDelegate, false)
    }
}
