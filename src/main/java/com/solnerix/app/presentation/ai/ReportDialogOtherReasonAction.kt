/*
 * When invoked, selects a report reason by writing the fixed option string into the shared reason
 * state.
 */
package com.solnerix.app.presentation.ai

import androidx.compose.runtime.MutableState

private class ReportDialogOtherReasonAction(
    private val reasonOption: String,
    private val reason: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        reason.value = reasonOption
    }
}
