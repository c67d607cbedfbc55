/*
 * Each invocation returns a new Compose state holding a kind string that starts as "photo".
 */
package com.solnerix.app.presentation.story

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal class StoryPickerCameraKindState : () -> MutableState<String> {
    override fun invoke(): MutableState<String> = mutableStateOf("photo")
}
