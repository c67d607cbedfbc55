package com.solnerix.app.presentation.ai

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.OutlinedTextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

/** The note dialog's text field, at least four lines tall. */
internal class NoteField(
    private val text: MutableState<String>,
) {
    @Composable
    operator fun invoke() {
        // The change handler is rebuilt only when the text state holder changes.
        val onValueChange = remember(text) { NoteTextChange(text) }
        OutlinedTextField(value = text.value, onValueChange = onValueChange, modifier = Modifier.fillMaxWidth(), minLines = 4)
    }
}
