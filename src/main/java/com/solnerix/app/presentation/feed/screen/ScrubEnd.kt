/*
 * Resets the shared scrubbing flag to false, as ScrubCancel also does.
 */
package com.solnerix.app.presentation.feed.screen

import androidx.compose.runtime.MutableState

internal class ScrubEnd(private val isScrubbing: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        isScrubbing.value = false
    }
}
