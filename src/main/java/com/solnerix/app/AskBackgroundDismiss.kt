/*
 * Dismiss callback that only clears the shared state and never calls PushCheck.
 */
package com.solnerix.app

import androidx.compose.runtime.MutableState

internal class AskBackgroundDismiss(
    private val askBackgroundState: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        askBackgroundState.value = false
    }
}
