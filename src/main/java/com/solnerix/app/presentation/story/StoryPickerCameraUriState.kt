/*
 * Each invocation returns a new Compose state holding a nullable Uri, with its value initially
 * null.
 */
package com.solnerix.app.presentation.story

import android.net.Uri

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal class StoryPickerCameraUriState : () -> MutableState<Uri?> {
    override fun invoke(): MutableState<Uri?> = mutableStateOf<Uri?>(null)
}
