/*
 * A plain callable that sets the shared confirmClear state to false, the same action as
 * CancelClearButton's click.
 */
package com.solnerix.app.presentation.chat.screen

import androidx.compose.runtime.MutableState
import kotlin.jvm.functions.Function0

private class CancelClearOnClick(private val confirmClear: MutableState<Boolean>) : Function0<Unit> {
    override fun invoke() {
        confirmClear.value = false
    }
}
