/*
 * Packages the copy-selection command as a no-argument callback built from the clipboard, view
 * model and UI state.
 */
package com.solnerix.app.presentation.chat.screen

import androidx.compose.runtime.State
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.text.AnnotatedString
import com.solnerix.app.presentation.chat.viewmodel.IndividualChatUiState
import com.solnerix.app.presentation.chat.viewmodel.IndividualChatViewModel

// Copies the text of the selected, non-deleted messages to the clipboard, one per line.
internal class CopySelectedAction(
    private val clipboard: ClipboardManager,
    private val viewModel: IndividualChatViewModel,
    private val state: State<IndividualChatUiState>,
) : () -> Unit {
    override fun invoke() {
        // Null and blank texts are dropped. Selecting "hi", a deleted message, "  " and "yo"
        // copies "hi\nyo".
        val copied = chatState(state).selectedMessages
            .filter { !it.isDeleted && !it.text.isNullOrBlank() }
            .joinToString("\n") { it.text.orEmpty() }
        clipboard.setText(AnnotatedString(copied))
        // The selection is cleared only after the text has been read. This also happens when
        // nothing qualified, in which case the clipboard receives an empty string.
        viewModel.clearSelection()
        viewModel.showToast("Copied")
    }
}
