package com.solnerix.app.presentation.creator

import androidx.compose.runtime.MutableState

/** Flips the content chart's show-all state. */
internal class ContentChartToggle(private val all: MutableState<Boolean>) : () -> Unit {

    override fun invoke() {
        // Each call negates the current value, so two calls restore it.
        all.writeContentChartAll(!(all.readContentChartAll()))
    }
}
