/*
 * Delivers one pending chat message in two stages. First, when the item has a local media URI, it
 * uploads the media, flagging the upload through model.update with StartSendingUpdate and
 * StopSendingUpdate. Then it sends the message to either the group or the one-to-one conversation,
 * passing the uploaded URI as mediaUri. A failed upload, or a send that still fails after one
 * sign-in check, ends with model.markFailed on the pending id.
 */
package com.solnerix.app.presentation.chat.viewmodel

import com.solnerix.app.data.firebase.AuthRestore
import com.solnerix.app.domain.model.ConversationMessage
import com.solnerix.app.domain.model.MessageType
import com.solnerix.app.domain.model.extraFields

internal class DeliverPendingMessage(
    private val item: PendingMessage,
    private val model: IndividualChatViewModel,
    private val msg: ConversationMessage,
    private val pendingId: String,
    private val state: IndividualChatUiState,
) {
    suspend operator fun invoke() {
        // 1. If there's local media, upload it first. Voice notes, documents and photos each
        //    go through their own upload path.
        var byteSource = item.localMediaUri
        // This stays null when there is no local media, so the send then goes out with a null
        // mediaUri.
        var uploadedMediaUri: String? = null
        if (byteSource != null) {
            model.update(StartSendingUpdate)
            // When no user is signed in, "u" is used so a file name can still be built.
            val uid = model.userSession.currentUser.value?.uid ?: "u"
            // The uid and the current time are joined, so uid abc at 1700000000000 gives
            // abc_1700000000000, and the file becomes chat_abc_1700000000000.mp4 or .jpg.
            val token = "${uid}_${System.currentTimeMillis()}"
            // A null result from any branch is treated below as a failed upload.
            uploadedMediaUri = when (msg.type) {
                MessageType.VOICE -> model.mediaUploader.upload(
                    context = model.appContext,
                    uriString = byteSource,
                    fileName = "chat_$token.mp4",
                )

                MessageType.DOCUMENT -> model.uploadDocument(
                    pendingId = pendingId,
                    source = byteSource,
                    fileName = msg.fileName ?: "document",
                    token = token,
                )

                else -> model.mediaUploader.uploadPhoto(
                    appContext = model.appContext,
                    photoUriString = byteSource,
                    fileName = "chat_$token.jpg",
                    maxSize = 1600,
                )
            }
            // This runs before the null check, so the uploading flag and this id's progress entry
            // are cleared on failure too.
            model.update(StopSendingUpdate(pendingId))
            if (uploadedMediaUri == null) {
                // Distinguish the failure so the user knows which kind of upload failed.
                val reason = when (msg.type) {
                    MessageType.VOICE -> "Voice message upload failed"
                    MessageType.DOCUMENT -> "Document upload failed. Tap it to try again."
                    else -> "Photo upload failed"
                }
                model.markFailed(
                    id = pendingId,
                    error = reason,
                )
                // Returning here means a message whose media never uploaded is never sent.
                return
            }
        }
        // 2. Send. If that fails, make sure the session is signed in and try once more;
        //    if it still isn't sent, mark the message as failed.
        suspend fun sendOnce(): Boolean = if (state.groupId != null) {
            // In a group, the store is called only when both the group and the current user are
            // loaded; otherwise sendOnce returns false, which leads to the sign-in check and
            // retry.
            val chat = model.group
            val user = model.userSession.currentUser.value
            chat != null && user != null && model.groupStore.send(
                chat = chat,
                sender = user,
                text = msg.text ?: "",
                type = msg.type,
                mediaUri = uploadedMediaUri,
                mediaDurationMs = msg.durationMs,
                replyTo = msg.replyTo,
                immediate = false,
                extra = extraFields(msg),
            )
        } else {
            // The sender may be null, in which case the display name is null and the photo URL is
            // empty.
            val sender = model.userSession.currentUser.value
            model.conversationStore.sendMessage(
                myUsername = state.myUsername,
                contactUsername = state.contactUsername,
                message = msg.text ?: "",
                type = msg.type,
                mediaUri = uploadedMediaUri,
                mediaDurationMs = msg.durationMs,
                replyTo = msg.replyTo,
                immediate = false,
                extra = extraFields(msg),
                // The sender's own name and photo go along with the message.
                senderDisplayName = sender?.let { "${it.firstName} ${it.lastName}".trim() },
                senderPhotoUrl = sender?.profilePhotoUri.orEmpty(),
            )
        }
        var sent = sendOnce()
        if (!sent) {
            // There is exactly one retry, and only when ensureSignedIn reports OK; any other
            // result leaves sent false.
            if (model.accountSettings.ensureSignedIn() == AuthRestore.OK) sent = sendOnce()
        }
        if (!sent) {
            // This is reached when both tries failed, or when the first failed and the retry was
            // skipped.
            model.markFailed(pendingId, "Message not sent. Tap it to retry.")
        }
    }
}
