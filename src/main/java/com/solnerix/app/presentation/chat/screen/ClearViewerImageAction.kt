/*
 * No-argument callback that passes null to setViewerImageUrl for the nullable viewer image URL
 * state.
 */
package com.solnerix.app.presentation.chat.screen

import androidx.compose.runtime.MutableState

internal class ClearViewerImageAction(
    private val viewerImageUrlDelegate: MutableState<String?>,
) : () -> Unit {
    override fun invoke() {
        setViewerImageUrl(viewerImageUrlDelegate, null)
    }
}
