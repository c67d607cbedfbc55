package com.solnerix.app.presentation.live

import androidx.compose.runtime.MutableState

/** Optional note field in the report dialog (capped at 300 chars). */
class NoteChangedAction(private val note: MutableState<String>) : (String) -> Unit {
    override fun invoke(text: String) {
        // Longer input is cut, not rejected: a 350-char paste keeps the first 300.
        setReportNote(note,text.take(300))
    }
}
