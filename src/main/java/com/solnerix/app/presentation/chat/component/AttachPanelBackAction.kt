/*
 * Back action that resets the attach panel's shared mode state to "menu" through
 * setAttachPanelMode.
 */
package com.solnerix.app.presentation.chat.component

import androidx.compose.runtime.MutableState

class AttachPanelBackAction(
    private val mode: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        setAttachPanelMode(mode, "menu")
    }
}

 /**
  * Shared writer that the attach panel actions call to change the mode.
  */
 fun setAttachPanelMode(mode: androidx.compose.runtime.MutableState<String>, value: String) {
    mode.value = value
}
