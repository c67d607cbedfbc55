package com.solnerix.app.presentation.settings.screen

import androidx.compose.runtime.MutableState

/** Name editor: collapse the fields. */
internal fun CloseEditingAction(editing: MutableState<Boolean>): () -> Unit =
    { editing.value = false }
