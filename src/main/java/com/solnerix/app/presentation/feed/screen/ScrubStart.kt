/*
 * Sets the shared scrubbing flag to true, ignoring the Offset; ScrubEnd and ScrubCancel reset it.
 */
package com.solnerix.app.presentation.feed.screen

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset

internal class ScrubStart(private val isScrubbing: MutableState<Boolean>) : (Offset) -> Unit {
    override fun invoke(_none: Offset) {
        isScrubbing.value = true
    }
}
