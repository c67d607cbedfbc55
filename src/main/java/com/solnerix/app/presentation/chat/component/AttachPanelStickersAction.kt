/*
 * Switches the attach panel's mode state to "stickers" through the shared setAttachPanelMode
 * writer.
 */
package com.solnerix.app.presentation.chat.component

import androidx.compose.runtime.MutableState

class AttachPanelStickersAction(
    private val mode: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        setAttachPanelMode(mode, "stickers")
    }
}
