/*
 * Marks playback as ready and clears any earlier failure, so a player that recovers after an error
 * no longer shows as failed.
 */
package com.solnerix.app.presentation.chat.screen

import androidx.compose.runtime.MutableState

internal class MarkPlayerReady(
    private val isReady: MutableState<Boolean>,
    private val failed: MutableState<Boolean>,
) : () -> Unit {

    override fun invoke() {
        isReady.value = true
        failed.value = false
    }
}
