/*
 * Builds a callback that takes a reason and a note. It first sends both, with the captured
 * message, to the view model's report, then sets reportFor to null.
 */
package com.solnerix.app.presentation.ai

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.solnerix.app.data.ai.AiMessage

@Composable
internal fun ReportSubmit(
    vm: AiChatViewModel,
    message: AiMessage,
    reportFor: MutableState<AiMessage?>
) = { reason: String, note: String ->
    vm.report(message, reason, note)
    reportFor.value = null
}
