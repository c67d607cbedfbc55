/*
 * Produces a fresh mutable Boolean state set to false per call; whoever holds it owns that flag.
 */
package com.solnerix.app.presentation.feed.upload

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

object ShowGuidelinesState : () -> MutableState<Boolean> {
    /**
     * Initial visibility of the guidelines: hidden.
     */
    override fun invoke(): MutableState<Boolean> = mutableStateOf(false)
}
