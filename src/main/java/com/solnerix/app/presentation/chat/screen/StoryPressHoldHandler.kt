/*
 * Brackets a press by calling storyViewerScreenLambda13 with true, suspending in tryAwaitRelease
 * until release or cancellation, then calling it with false either way.
 */
package com.solnerix.app.presentation.chat.screen

internal class StoryPressHoldHandler(
    private val isHolding: androidx.compose.runtime.MutableState<Boolean>
    ) {
        suspend operator fun invoke(scope: androidx.compose.foundation.gestures.PressGestureScope, offset: androidx.compose.ui.geometry.Offset) {
            storyViewerScreenLambda13(isHolding, true)
            scope.tryAwaitRelease()
            storyViewerScreenLambda13(isHolding, false)
        }
    }
