/*
 * Ends a story upload, clearing the error on success or setting a retry message on failure.
 */
package com.solnerix.app.presentation.home.viewmodel

internal class AddStoryResult(private val success: Boolean) : (HomeUiState) -> HomeUiState {
    override fun invoke(it: HomeUiState): HomeUiState = it.copy(
        isUploadingStory = false,
        storyUploadError = if (success) null else "Couldn't post your story. Please try again.",
    )
}
