package com.solnerix.app.presentation.ai

import android.net.Uri

import androidx.activity.compose.ManagedActivityResultLauncher

// Opens the picker for any file type.
internal class AttachAction(private val attach: ManagedActivityResultLauncher<String, Uri?>) : () -> Unit {
    override fun invoke() {
        // The launcher's Uri result is null when the picker closes without a choice.
        attach.launch("*/*")
    }
}
