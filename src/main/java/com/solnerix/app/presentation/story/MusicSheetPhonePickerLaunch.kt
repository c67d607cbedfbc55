package com.solnerix.app.presentation.story

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher

internal class MusicSheetPhonePickerLaunch(
    private val phonePicker: ManagedActivityResultLauncher<String, Uri?>,
) : () -> Unit {
    override fun invoke() {
        return phonePicker.launch("audio/*")
    }
}
