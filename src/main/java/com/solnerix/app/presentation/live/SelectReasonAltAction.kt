package com.solnerix.app.presentation.live

import androidx.compose.runtime.MutableState

/** Selects a reason in the report dialog. */
class SelectReasonAltAction(private val reason: MutableState<String>, private val id: String) : () -> Unit {
    /**
     * Same effect as SelectReasonAction; keep both in step if either changes.
     */
    override fun invoke() {
       setReportReason(reason,id)
    }
}
