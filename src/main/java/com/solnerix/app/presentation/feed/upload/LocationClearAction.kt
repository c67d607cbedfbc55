package com.solnerix.app.presentation.feed.upload

/** Clears the location and dismisses the sheet. */
internal class LocationClearAction(
    private val vm: ReelComposerViewModel,
    private val onDismiss: () -> Unit,
) : () -> Unit {

    override fun invoke() {
        // An empty string means no location; state changes before the sheet is dismissed.
        vm.update { it.copy(location = "") }
        onDismiss()
    }
}
