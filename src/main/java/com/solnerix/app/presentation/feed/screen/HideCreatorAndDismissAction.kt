package com.solnerix.app.presentation.feed.screen

/** Runs the hide-creator action and then dismisses the sheet. */
private class HideCreatorAndDismissAction(
    private val onHideCreator: () -> Unit,
    private val onDismiss: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        // Hiding runs first; if it throws, dismissal never happens.
        onHideCreator()
        onDismiss()
    }
}
