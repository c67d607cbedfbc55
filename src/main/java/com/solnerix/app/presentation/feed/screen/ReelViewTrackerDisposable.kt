package com.solnerix.app.presentation.feed.screen

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.State
import com.solnerix.app.data.session.ViewSession

/**
 * Flushes the [ViewTracker] with the latest `onViewEnd` callback when the page leaves composition.
 * The callback is read from [latestOnViewEnd] at dispose time.
 */
internal class ReelViewTrackerDisposable(
    private val tracker: ViewTracker,
    private val latestOnViewEnd: State<((ViewSession) -> Unit)?>,
) : DisposableEffectResult {
    override fun dispose() {
        // Reading the State here, not a captured lambda, flushes with the callback from the latest
        // composition.
        tracker.flush(latestOnViewEnd.value)
    }
}
