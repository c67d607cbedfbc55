/*
 * Copies a message's text to the clipboard, shows a "Copied" toast through the view model, then
 * clears the shared action state to null.
 */
package com.solnerix.app.presentation.chat.screen

import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.text.AnnotatedString
import com.solnerix.app.domain.model.ConversationMessage
import com.solnerix.app.presentation.chat.viewmodel.IndividualChatViewModel

class CopyTextAction(
    private val clipboard: ClipboardManager,
    private val message: ConversationMessage,
    private val viewModel: IndividualChatViewModel,
    private val actionFor: MutableState<ConversationMessage?>,
) : () -> Unit {
    override fun invoke() {
        // A message with null text copies an empty string, so the clipboard is still overwritten.
        clipboard.setText(AnnotatedString(message.text ?: ""))
        viewModel.showToast("Copied")
        actionFor.value = null
    }
}
