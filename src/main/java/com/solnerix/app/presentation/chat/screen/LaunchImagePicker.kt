/*
 * No-argument callback that starts the given activity result launcher to pick an image.
 */
package com.solnerix.app.presentation.chat.screen

import android.net.Uri

import androidx.activity.compose.ManagedActivityResultLauncher

internal class LaunchImagePicker(
    private val photoPicker: ManagedActivityResultLauncher<String, Uri?>,
) : Function0<kotlin.Unit> {
    override fun invoke() {
        photoPicker.launch("image/*")
    }
}
