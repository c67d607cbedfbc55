/*
 * Takes a caption, sends the pending image Uris with it through the view model, then passes an
 * empty list to setPendingImages.
 */
package com.solnerix.app.presentation.chat.screen

import android.net.Uri
import androidx.compose.runtime.MutableState
import com.solnerix.app.presentation.chat.viewmodel.IndividualChatViewModel
import kotlin.collections.emptyList

internal class SendImagesAction(
    private val viewModel: IndividualChatViewModel,
    private val pendingImagesDelegate: MutableState<List<Uri>>,
) : (String) -> Unit {
    override fun invoke(caption: String) {
        // The list is read before the reset below, so sendImages receives the images queued at the
        // moment of the call.
        viewModel.sendImages(getPendingImages(pendingImagesDelegate), caption)
        setPendingImages(pendingImagesDelegate, emptyList<Uri>())
    }
}
