/*
 * A plain callable that sets the shared confirmExit state to false, the same action as
 * CancelExitButton's click.
 */
package com.solnerix.app.presentation.chat.screen

import androidx.compose.runtime.MutableState
import kotlin.jvm.functions.Function0

private class CancelExitOnClick(private val confirmExit: MutableState<Boolean>) : Function0<Unit> {
    override fun invoke() {
        confirmExit.value = false
    }
}
