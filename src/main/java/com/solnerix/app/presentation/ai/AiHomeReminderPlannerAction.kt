/*
 * Returns a callback that first hides the reminders sheet, then starts a PLANNER-mode chat with a
 * fixed daily reminder-plan prompt.
 */
package com.solnerix.app.presentation.ai

import androidx.compose.runtime.MutableState
import com.solnerix.app.data.ai.AiMode

private fun reminderPlannerAction(
    remindersSheet: MutableState<Boolean>,
    onOpen: (String) -> Unit,
): () -> Unit {
    return {
        remindersSheet.value = false
        startChat(
            onOpen,
            AiMode.PLANNER,
            "Make me a personalised daily reminder plan: morning, afternoon, evening and night.",
        )
    }
}
