package com.solnerix.app.presentation.creator

/** Empty drag callback of the trend chart. */
internal object TrendChartNoop : () -> Unit {

    /**
     * Does nothing, for places that require a callback but need no action.
     */
    override fun invoke() {}
}
