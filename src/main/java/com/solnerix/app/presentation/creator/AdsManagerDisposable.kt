/*
 * Returned from a DisposableEffect so that leaving composition removes the lifecycle observer from
 * its owner and stops further callbacks.
 */
package com.solnerix.app.presentation.creator

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

class AdsManagerDisposable(
    private val owner: LifecycleOwner,
    private val observer: LifecycleEventObserver,
) : DisposableEffectResult {
    override fun dispose() {
        owner.lifecycle.removeObserver(observer)
    }
}
