/*
 * Passes onSend a copy of chosen, so later edits to chosen leave the sent list unchanged.
 */
package com.solnerix.app.presentation.chat.screen

import androidx.compose.runtime.snapshots.SnapshotStateList

internal class ForwardDialogSendAction(
    private val onSend: (List<String>) -> Unit,
    private val chosen: SnapshotStateList<String>,
) : () -> Unit {
    override fun invoke() {
        onSend(chosen.toList())
    }
}
