/*
 * Each invocation returns a new Compose state holding a nullable string, initially null.
 */
package com.solnerix.app.presentation.story

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal class StoryPickerPendingCameraState : () -> MutableState<String?> {
    override fun invoke(): MutableState<String?> = mutableStateOf<String?>(null)
}
