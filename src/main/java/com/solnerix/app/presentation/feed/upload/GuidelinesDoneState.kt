/*
 * Creates a new observable Boolean state starting at false on each call, so every call yields its
 * own flag.
 */
package com.solnerix.app.presentation.feed.upload

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

object GuidelinesDoneState : () -> MutableState<Boolean> {
    /**
     * Initial state: guidelines not yet acknowledged.
     */
    override fun invoke(): MutableState<Boolean> = mutableStateOf(false)
}
