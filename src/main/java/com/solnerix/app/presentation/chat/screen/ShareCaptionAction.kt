/*
 * Zero-argument callback that passes the caption state's value to onShare, read at invocation time
 * rather than at construction.
 */
package com.solnerix.app.presentation.chat.screen

import androidx.compose.runtime.MutableState

private class ShareCaptionAction(
    private val onShare: (String) -> Unit,
    private val captionState: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        onShare(captionState.value)
    }
}
