package com.solnerix.app.presentation.creator

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.mutableIntStateOf

/** Initial selected dashboard tab: the first one. */
internal object TabState : () -> MutableIntState {
    /**
     * Index 0 is the first tab; each call builds a fresh state.
     */
    override fun invoke(): MutableIntState = mutableIntStateOf(0)
}
