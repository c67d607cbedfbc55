/*
 * Launches the photo picker only when the current user may edit the chat; otherwise the click does
 * nothing.
 */
package com.solnerix.app.presentation.chat.screen

import android.net.Uri

import androidx.activity.compose.ManagedActivityResultLauncher

import com.solnerix.app.data.session.GroupChat

internal class PickPhotoAction(
    private val chat: GroupChat,
    private val me: String,
    private val photoPicker: ManagedActivityResultLauncher<String, Uri?>,
) : () -> Unit {
    override fun invoke() {
        if (chat.canEdit(me)) photoPicker.launch("image/*")
    }
}
