/*
 * Returns a callback that hides the reminders sheet by clearing its flag.
 */
package com.solnerix.app.presentation.ai

import androidx.compose.runtime.MutableState

private fun closeRemindersSheetAction(remindersSheet: MutableState<Boolean>): () -> Unit {
    return { remindersSheet.value = false }
}
