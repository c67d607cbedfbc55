/*
 * Closes the attach panel first, then runs the supplied camera-opening callback.
 */
package com.solnerix.app.presentation.chat.screen

import androidx.compose.runtime.MutableState

internal class OpenCameraFromAttach(
    private val openCamera: () -> Unit,
    private val showAttach: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        setShowAttach(showAttach, false)
        openCamera()
    }
}
