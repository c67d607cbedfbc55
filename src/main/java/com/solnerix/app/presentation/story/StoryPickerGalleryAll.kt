/*
 * Closes the picker and opens the gallery through pickFromGallery with the kind "all".
 */
package com.solnerix.app.presentation.story

import android.net.Uri

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.compose.runtime.MutableState

internal class StoryPickerGalleryAll(
    private val show: MutableState<Boolean>,
    private val gallery: ManagedActivityResultLauncher<PickVisualMediaRequest, Uri?>,
    private val problem: MutableState<String?>
) : () -> Unit {
    override fun invoke() {
        // Hidden before the gallery call, so the hide is requested even if that call throws.
        show.value = false
        pickFromGallery(gallery, problem, "all")
    }
}
