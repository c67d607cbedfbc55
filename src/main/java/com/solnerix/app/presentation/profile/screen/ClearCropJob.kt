/*
 * Ends the current crop job by setting the shared crop state to null, which drops both the source
 * URI and the crop kind.
 */
package com.solnerix.app.presentation.profile.screen

import android.net.Uri

import androidx.compose.runtime.MutableState

import com.solnerix.app.presentation.profile.component.CropKind

import kotlin.Pair

internal class ClearCropJob(
    private val cropJob: MutableState<Pair<Uri, CropKind>?>,
) : () -> Unit {
    override fun invoke() {
        cropJob.value = null
    }
}
