/*
 * A second back action that, like AttachPanelBackAction, sets the panel mode to "menu".
 */
package com.solnerix.app.presentation.chat.component

import androidx.compose.runtime.MutableState

class AttachPanelBackAltAction(
    private val mode: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        setAttachPanelMode(mode, "menu")
    }
}
