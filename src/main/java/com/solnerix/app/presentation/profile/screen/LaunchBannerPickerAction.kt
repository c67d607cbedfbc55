package com.solnerix.app.presentation.profile.screen

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher

internal class LaunchBannerPickerAction(
    private val bannerPhotoLauncher: ManagedActivityResultLauncher<String, Uri?>
) : () -> Unit {
    override fun invoke() {
        // The MIME filter limits the picker to images of any subtype.
        bannerPhotoLauncher.launch("image/*")
    }
}
