package com.solnerix.app.presentation.ai

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.Composable

/** Open the system picker for an attachment (image or PDF). */
@Composable
internal fun AttachClick(attach: ManagedActivityResultLauncher<String, Uri?>) = {
    attach.launch("*/*")
}
