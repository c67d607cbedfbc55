/*
 * No-argument callback that passes an empty Uri list to setPendingImages for the pending-images
 * state and calls nothing else.
 */
package com.solnerix.app.presentation.chat.screen

import android.net.Uri
import androidx.compose.runtime.MutableState
import kotlin.collections.emptyList

internal class ClearPendingImagesAction(
    private val pendingImagesDelegate: MutableState<List<Uri>>,
) : () -> Unit {
    override fun invoke() {
        setPendingImages(pendingImagesDelegate, emptyList<Uri>())
    }
}
