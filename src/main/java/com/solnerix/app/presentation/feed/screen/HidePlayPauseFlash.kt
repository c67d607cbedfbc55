/*
 * Hides the play/pause flash by clearing its flag after 450 ms.
 */
package com.solnerix.app.presentation.feed.screen

import androidx.compose.runtime.MutableState

private suspend fun hidePlayPauseFlash(showPlayPauseFlash: MutableState<Boolean>) {
    kotlinx.coroutines.delay(450)
    showPlayPauseFlash.value = false
}
