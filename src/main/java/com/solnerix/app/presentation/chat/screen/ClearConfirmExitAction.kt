/*
 * Dismisses the exit confirmation by setting its shared Compose state to false.
 */
package com.solnerix.app.presentation.chat.screen

import androidx.compose.runtime.MutableState

internal class ClearConfirmExitAction(private val confirmExit: MutableState<Boolean>) : () -> Unit {
    override fun invoke(): Unit {
        confirmExit.value = false
    }
}
