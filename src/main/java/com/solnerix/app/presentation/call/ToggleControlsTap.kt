/*
 * Flips a shared controls-visibility flag on each tap, ignoring the tap position.
 */
package com.solnerix.app.presentation.call

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset

internal class ToggleControlsTap(
    private val showRemote: Boolean,
    private val controls: MutableState<Boolean>
) : (Offset) -> Unit {
    override fun invoke(offset: Offset) {
        // The showRemote value is fixed at construction, so when it is false taps do nothing.
        if (showRemote) controls.value = !controls.value
    }
}
