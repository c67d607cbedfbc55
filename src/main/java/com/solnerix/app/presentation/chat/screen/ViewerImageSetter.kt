/*
 * Stores a tapped image URL in the shared viewer state.
 */
package com.solnerix.app.presentation.chat.screen

import androidx.compose.runtime.MutableState

internal class ViewerImageSetter(
    private val viewerImageUrl: MutableState<String?>,
) : Function1<String, Unit> {
    override fun invoke(url: String) {
        // Any later call replaces the URL held before.
        viewerImageUrl.value = url
    }
}
