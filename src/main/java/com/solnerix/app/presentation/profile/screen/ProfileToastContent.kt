/*
 * Provides the content of the profile toast inside an animated visibility scope. It shows the
 * banner message and takes its error and upload styling from the current UI state.
 */
package com.solnerix.app.presentation.profile.screen

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

import com.solnerix.app.presentation.profile.viewmodel.ProfileUiState

internal class ProfileToastContent(
    private val bannerMessage: String?,
    private val photoNotice: String?,
    private val stateDelegate: State<ProfileUiState>,
) {
    @Composable
    operator fun AnimatedVisibilityScope.invoke() {
        // In isError, && binds before ||, so an upload error counts only after uploading stops;
        // for example, an error set while isUploadingStory is true gives false unless photoNotice
        // starts with Couldn't. A null message shows as empty text.
        ProfileToast(
            message = bannerMessage.orEmpty(),
            // Error styling for a failed story upload or a failed photo notice
            isError = stateDelegate.value.storyUploadError != null && !stateDelegate.value.isUploadingStory || photoNotice?.startsWith("Couldn't") == true,
            isUploading = stateDelegate.value.isUploadingStory,
        )
    }
}
