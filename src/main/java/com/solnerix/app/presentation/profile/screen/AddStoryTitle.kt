/*
 * Receives a story title, submits the held video URI and that title to the profile view model,
 * then clears the pending story state.
 */
package com.solnerix.app.presentation.profile.screen

import android.net.Uri

import androidx.compose.runtime.MutableState

import com.solnerix.app.presentation.profile.viewmodel.ProfileViewModel

internal class AddStoryTitle(
    private val viewModel: ProfileViewModel,
    private val uri: Uri,
    private val pendingStoryUri: MutableState<Uri?>,
) : (String) -> Unit {
    override fun invoke(title: String) {
        viewModel.addStory(localVideoUri = uri.toString(), title = title)
        // Cleared only after addStory, so the pending URI stays set until the story is submitted.
        pendingStoryUri.value = null
    }
}
