/*
 * Renders the send label from the size of chosen, e.g. "Send" for zero or one username and "Send
 * to 3" for three.
 */
package com.solnerix.app.presentation.chat.screen

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.SnapshotStateList

import com.solnerix.app.i18n.Text

internal class ForwardDialogSendLabel(private val chosen: SnapshotStateList<String>) {
    @Composable
    operator fun RowScope.invoke() {
        Text(if (chosen.size > 1) "Send to ${chosen.size}" else "Send")
    }
}
