/*
 * Resets the shared scrubbing flag to false, with the same effect as ScrubEnd.
 */
package com.solnerix.app.presentation.feed.screen

import androidx.compose.runtime.MutableState

internal class ScrubCancel(private val isScrubbing: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        isScrubbing.value = false
    }
}
