/*
 * Builds a callback that sets the message awaiting a report to null without calling the view
 * model's report.
 */
package com.solnerix.app.presentation.ai

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.solnerix.app.data.ai.AiMessage

@Composable
internal fun ReportDismiss(reportFor: MutableState<AiMessage?>) = {
    reportFor.value = null
}
