package com.solnerix.app.presentation.creator

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

/** Initial metric state for the performance section; starts on views. */
internal object PerformanceMetricState : () -> MutableState<Metric> {

    /**
     * Builds a fresh state on every call, so callers never share a selection.
     */
    override fun invoke(): MutableState<Metric> = mutableStateOf(Metric.VIEWS)
}
