/*
 * Returns a callback that hides the reminders sheet and then hands the given route to onOpen.
 */
package com.solnerix.app.presentation.ai

import androidx.compose.runtime.MutableState

private fun reminderRouteAction(
    route: String,
    remindersSheet: MutableState<Boolean>,
    onOpen: (String) -> Unit,
): () -> Unit {
    return {
        remindersSheet.value = false
        onOpen(route)
    }
}
