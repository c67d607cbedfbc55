/*
 * Starts the system content picker filtered to image MIME types through a launcher the caller
 * supplies; the picked Uri arrives in that launcher's own result callback.
 */
package com.solnerix.app.presentation.settings.screen

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher

internal class LaunchWallpaperPickerAction(private val wallpaperPicker: ManagedActivityResultLauncher<String, Uri?>) : () -> Unit {
    override operator fun invoke() { wallpaperPicker.launch("image/*"); return Unit }
}
