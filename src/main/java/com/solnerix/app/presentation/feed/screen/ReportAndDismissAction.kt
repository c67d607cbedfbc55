package com.solnerix.app.presentation.feed.screen

/** Runs the report action with [reason] and then dismisses the sheet. */
private class ReportAndDismissAction(
    private val onReport: (String) -> Unit,
    private val reason: String,
    private val onDismiss: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        // The reason is fixed at construction, not read at tap time.
        onReport(reason)
        onDismiss()
    }
}
