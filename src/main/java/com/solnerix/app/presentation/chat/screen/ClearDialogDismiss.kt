package com.solnerix.app.presentation.chat.screen

import androidx.compose.runtime.MutableState
import kotlin.jvm.functions.Function0

/**
 * Dismiss handler for the clear dialog. It only resets the flag and clears nothing.
 */
internal class ClearDialogDismiss(private val confirmClear: MutableState<Boolean>) : Function0<Unit> {
    override fun invoke() {
        confirmClear.value = false
    }
}
