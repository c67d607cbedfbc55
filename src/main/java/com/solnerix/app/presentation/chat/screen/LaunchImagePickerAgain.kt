/*
 * No-argument callback that opens the held launcher with an image-only filter, for a second pick.
 */
package com.solnerix.app.presentation.chat.screen

import android.net.Uri

import androidx.activity.compose.ManagedActivityResultLauncher

internal class LaunchImagePickerAgain(
    private val photoPicker: ManagedActivityResultLauncher<String, Uri?>,
) : Function0<kotlin.Unit> {
    override fun invoke() {
        // The chosen Uri, possibly null, goes to the launcher's own result callback.
        photoPicker.launch("image/*")
    }
}
