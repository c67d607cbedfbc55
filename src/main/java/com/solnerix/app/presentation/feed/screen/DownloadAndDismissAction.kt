package com.solnerix.app.presentation.feed.screen

/** Runs the download action and then dismisses the sheet. */
internal class DownloadAndDismissAction(
    private val onDownload: () -> Unit,
    private val onDismiss: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        // Download runs first; if it throws, the sheet stays open.
        onDownload()
        onDismiss()
    }
}
