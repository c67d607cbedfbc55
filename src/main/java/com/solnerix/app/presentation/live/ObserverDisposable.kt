/*
 * Disposal handle for a DisposableEffect that removes the given observer from its lifecycle when
 * the effect leaves composition or restarts.
 */
package com.solnerix.app.presentation.live

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver

internal class ObserverDisposable(
    private val lifecycle: Lifecycle,
    private val observer: LifecycleEventObserver,
) : DisposableEffectResult {
    override fun dispose() {
        lifecycle.removeObserver(observer)
    }
}
