/*
 * Click callback that stores this option's id as the chosen report reason through setReportReason.
 */
package com.solnerix.app.presentation.live

import androidx.compose.runtime.MutableState

class SelectReasonAction(private val reason: MutableState<String>, private val id: String) : () -> Unit {
    override fun invoke() {
        setReportReason(reason,id)
    }
}
