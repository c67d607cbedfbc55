/*
 * Closes the attach panel and launches the photo picker, whose result is a list of Uris and so may
 * hold several images.
 */
package com.solnerix.app.presentation.chat.screen

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.MutableState

internal class PickPhotoFromAttach(
    private val photoPicker: ManagedActivityResultLauncher<String, List<Uri>>,
    private val showAttach: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        setShowAttach(showAttach, false)
        photoPicker.launch("image/*")
    }
}
