package com.solnerix.app.presentation.feed.upload

import androidx.compose.runtime.MutableState

class SelectAlbumAction(
    private val album: String,
    private val albumState: MutableState<String>,
    private val albumMenuState: MutableState<Boolean>
) : () -> Unit {
    /**
     * Applies the chosen album and closes the album menu.
     */
    override fun invoke() {
        albumState.value = album
        // The album is fixed per instance, and the menu closes even if that album was already
        // chosen.
        albumMenuState.value = false
    }
}
