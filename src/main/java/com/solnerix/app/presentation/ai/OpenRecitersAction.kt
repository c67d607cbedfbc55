/*
 * When invoked, sets the shared showReciters flag to true.
 */
package com.solnerix.app.presentation.ai

import androidx.compose.runtime.MutableState

private class OpenRecitersAction(
    private val showReciters: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showReciters.value = true
    }
}
