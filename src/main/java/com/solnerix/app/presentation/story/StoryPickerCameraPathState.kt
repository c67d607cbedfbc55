/*
 * Each invocation returns a new Compose state for a nullable path string, starting as null.
 */
package com.solnerix.app.presentation.story

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal class StoryPickerCameraPathState : () -> MutableState<String?> {
    override fun invoke(): MutableState<String?> = mutableStateOf<String?>(null)
}
