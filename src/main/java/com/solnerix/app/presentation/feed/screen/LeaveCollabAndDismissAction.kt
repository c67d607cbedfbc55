package com.solnerix.app.presentation.feed.screen

/** Runs the leave-collab action and then dismisses the sheet. */
private class LeaveCollabAndDismissAction(
    private val onLeaveCollab: () -> Unit,
    private val onDismiss: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        // Leaving runs first; an exception here skips the dismissal.
        onLeaveCollab()
        onDismiss()
    }
}
