/*
 * Stores edited report notes in shared state, keeping only the first 500 characters.
 */
package com.solnerix.app.presentation.ai

import androidx.compose.runtime.MutableState

private class ReportDialogNoteAction(
    private val note: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(it: String) {
        note.value = it.take(500)
    }
}
