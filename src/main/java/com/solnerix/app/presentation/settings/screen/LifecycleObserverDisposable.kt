/*
 * Wraps a lifecycle observer so that Compose disposal removes it from its owner.
 */
package com.solnerix.app.presentation.settings.screen

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

private class LifecycleObserverDisposable(
        private val owner: LifecycleOwner,
        private val observer: LifecycleEventObserver
    ) : DisposableEffectResult {
        /**
         * It never adds the observer, so the observer must already be registered on this same
         * owner.
         */
        override fun dispose() = owner.lifecycle.removeObserver(observer)
    }
