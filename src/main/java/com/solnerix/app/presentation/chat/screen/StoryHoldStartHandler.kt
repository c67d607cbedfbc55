/*
 * On press start, passes isHolding and true to storyViewerScreenLambda13; the offset is ignored.
 */
package com.solnerix.app.presentation.chat.screen

internal class StoryHoldStartHandler(
    private val isHolding: androidx.compose.runtime.MutableState<Boolean>
) : (androidx.compose.ui.geometry.Offset) -> Unit {
    override fun invoke(offset: androidx.compose.ui.geometry.Offset) {
        storyViewerScreenLambda13(isHolding, true)
    }
}
