/*
 * Returned from a DisposableEffect, it detaches the observer when the effect leaves composition or
 * restarts on new keys, so no events arrive afterwards.
 */
package com.solnerix.app.presentation.games.archery

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver

/** Removes the lifecycle observer when the effect is disposed. */
internal class ArcheryLifecycleDisposable(
    private val lifecycle: Lifecycle,
    private val observer: LifecycleEventObserver,
) : DisposableEffectResult {
    override fun dispose() {
        lifecycle.removeObserver(observer)
    }
}
