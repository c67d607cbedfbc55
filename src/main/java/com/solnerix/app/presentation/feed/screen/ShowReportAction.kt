package com.solnerix.app.presentation.feed.screen

import androidx.compose.runtime.MutableState

/** Switches the sheet into reporting mode. */
private class ShowReportAction(private val reporting: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        // Only sets true; nothing here switches reporting mode back off.
        reporting.value = true
    }
}
