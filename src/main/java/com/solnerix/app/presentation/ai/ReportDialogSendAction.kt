/*
 * Passes the current reason and note state to the send callback, reading both values when invoked
 * rather than when built.
 */
package com.solnerix.app.presentation.ai

import androidx.compose.runtime.MutableState

private class ReportDialogSendAction(
    private val onSend: (String, String) -> Unit,
    private val reason: MutableState<String>,
    private val note: MutableState<String>,
) : () -> Unit {
    override fun invoke() = onSend(reason.value, note.value)
}
