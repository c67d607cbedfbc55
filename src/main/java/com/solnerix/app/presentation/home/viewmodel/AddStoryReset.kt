/*
 * Marks a story upload as in progress and clears any earlier upload error.
 */
package com.solnerix.app.presentation.home.viewmodel

internal object AddStoryReset : (HomeUiState) -> HomeUiState {
    override fun invoke(it: HomeUiState): HomeUiState = it.copy(isUploadingStory = true, storyUploadError = null)
}
