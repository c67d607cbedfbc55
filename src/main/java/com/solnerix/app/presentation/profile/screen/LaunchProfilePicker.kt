package com.solnerix.app.presentation.profile.screen

import android.net.Uri

import androidx.activity.compose.ManagedActivityResultLauncher

private class LaunchProfilePicker(
    private val launcher: ManagedActivityResultLauncher<String, Uri?>,
) : () -> Unit {
    override fun invoke() = launcher.launch("image/*")
}
