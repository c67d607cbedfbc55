/*
 * Accept callback for a Boolean-driven prompt: clears the state, then calls
 * PushCheck.askBackground.
 */
package com.solnerix.app

import android.content.Context
import androidx.compose.runtime.MutableState
import com.solnerix.app.util.PushCheck

internal class AskBackgroundAccept(
    private val hintContext: Context,
    private val askBackgroundState: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // Hide the prompt first, before the PushCheck call runs.
        askBackgroundState.value = false
        PushCheck.askBackground(hintContext)
    }
}
