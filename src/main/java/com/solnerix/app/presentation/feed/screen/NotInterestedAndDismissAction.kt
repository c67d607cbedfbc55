package com.solnerix.app.presentation.feed.screen

/** Runs the not-interested action and then dismisses the sheet. */
private class NotInterestedAndDismissAction(
    private val onNotInterested: () -> Unit,
    private val onDismiss: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        // Runs before dismissal; a throw here leaves the sheet open.
        onNotInterested()
        onDismiss()
    }
}
