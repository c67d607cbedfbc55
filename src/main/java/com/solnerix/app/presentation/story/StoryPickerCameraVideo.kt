/*
 * Closes the picker and starts a camera capture tagged "video". It keeps no state of its own: the
 * caller supplies the launchers and state holders, and this action passes them unchanged to
 * takeWithCamera. It differs from the photo action only in the final kind argument.
 */
package com.solnerix.app.presentation.story

import android.content.Context
import android.content.Intent
import android.net.Uri

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.activity.result.PickVisualMediaRequest
import androidx.compose.runtime.MutableState

internal class StoryPickerCameraVideo(
    private val show: MutableState<Boolean>,
    private val ctx: Context,
    private val cameraPermission: ManagedActivityResultLauncher<String, Boolean>,
    private val camera: ManagedActivityResultLauncher<Intent, ActivityResult>,
    private val problem: MutableState<String?>,
    private val cameraUri: MutableState<Uri?>,
    private val cameraPath: MutableState<String?>,
    private val cameraKind: MutableState<String>,
    private val gallery: ManagedActivityResultLauncher<PickVisualMediaRequest, Uri?>,
    private val pendingCamera: MutableState<String?>
) : () -> Unit {
    override fun invoke() {
        // Set first, so the hide is already requested even if takeWithCamera throws.
        show.value = false
        takeWithCamera(
            ctx, cameraPermission, camera, problem,
            cameraUri, cameraPath, cameraKind, gallery, pendingCamera, "video"
        )
    }
}
