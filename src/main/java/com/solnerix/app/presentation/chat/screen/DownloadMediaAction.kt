/*
 * Starts a download of a message's media file and shows a toast when the download starts.
 */
package com.solnerix.app.presentation.chat.screen

import android.content.Context
import com.solnerix.app.domain.model.ConversationMessage
import com.solnerix.app.presentation.chat.component.ChatFiles
import com.solnerix.app.presentation.chat.viewmodel.IndividualChatViewModel

internal class DownloadMediaAction(
    private val message: ConversationMessage,
    private val context: Context,
    private val viewModel: IndividualChatViewModel,
) : Function0<Unit> {
    override operator fun invoke() {
        // A message without a mediaUrl does nothing.
        message.mediaUrl?.let { url ->
            if (ChatFiles.download(context, url, message.fileName ?: "document")) {
                viewModel.showToast("Downloading ${message.fileName ?: "document"}\u2026")
            }
        }
    }
}
