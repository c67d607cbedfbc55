/*
 * Wraps an activity-result launcher as a plain callback that opens a content picker limited to
 * image MIME types.
 */
package com.solnerix.app.presentation.profile.screen

import android.net.Uri

import androidx.activity.compose.ManagedActivityResultLauncher

class ProfileBannerPhotoPicker(
    private val bannerPhotoLauncher: ManagedActivityResultLauncher<String, Uri?>
) : () -> Unit {
    override fun invoke() {
        bannerPhotoLauncher.launch("image/*")
    }
}
