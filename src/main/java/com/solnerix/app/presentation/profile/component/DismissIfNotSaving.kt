package com.solnerix.app.presentation.profile.component

import androidx.compose.runtime.MutableState

/** Dismisses only when no save is in progress. */
private class DismissIfNotSaving(
    private val onDismiss: () -> Unit,
    private val savingState: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // A dismiss request made while saving is dropped, not deferred.
        if (!isSaving(savingState)) onDismiss()
    }
}
