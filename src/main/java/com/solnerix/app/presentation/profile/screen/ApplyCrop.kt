/*
 * Takes the framed image from a crop and ends the crop job, then sends the image URI string to the
 * banner or profile photo update.
 */
package com.solnerix.app.presentation.profile.screen

import android.net.Uri

import androidx.compose.runtime.MutableState

import com.solnerix.app.presentation.profile.component.CropKind
import com.solnerix.app.presentation.profile.viewmodel.ProfileViewModel

import kotlin.Pair

internal class ApplyCrop(
    private val kind: CropKind,
    private val viewModel: ProfileViewModel,
    private val cropJob: MutableState<Pair<Uri, CropKind>?>,
) : (Uri) -> Unit {
    override fun invoke(framed: Uri) {
        // The crop state is cleared before either photo update is called.
        cropJob.value = null
        // Only the Cover kind goes to the banner; any other kind updates the profile photo.
        if (kind == CropKind.Cover) viewModel.updateBannerPhoto(framed.toString())
        else viewModel.updateProfilePhoto(framed.toString())
    }
}
