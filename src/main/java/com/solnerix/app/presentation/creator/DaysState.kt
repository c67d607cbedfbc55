package com.solnerix.app.presentation.creator

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.mutableIntStateOf

/** Initial day range of the dashboard: 28 days. */
internal object DaysState : () -> MutableIntState {

    /**
     * Builds a fresh state each call, starting at 28 with no bound here.
     */
    override fun invoke(): MutableIntState = mutableIntStateOf(28)
}
