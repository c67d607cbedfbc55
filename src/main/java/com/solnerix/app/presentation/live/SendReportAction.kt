package com.solnerix.app.presentation.live

import androidx.compose.runtime.MutableState

/** "Report" action in the report dialog: submit the chosen reason (+ trimmed note) when one is picked. */
class SendReportAction(
    private val reason: MutableState<String>,
    private val onSend: (String, String) -> Unit,
    private val note: MutableState<String>
) : () -> Unit {
    /**
     * With no reason picked, nothing is sent; the note is trimmed and may be blank.
     */
    override fun invoke() {
        val r = reportReason(reason)
        if (r != null) onSend(r, reportNote(note).trim())
    }
}
