/*
 * Disposable effect result that removes the stored observer from the lifecycle on dispose, so the
 * observer gets no further lifecycle events once the effect leaves composition or restarts.
 */
package com.solnerix.app.presentation.games.quranquest

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleObserver

private class QuranQuestWorldLifecycleDispose(
    private val lifecycle: Lifecycle,
    private val observer: LifecycleEventObserver,
) : DisposableEffectResult {
    override fun dispose() {
        lifecycle.removeObserver(observer as LifecycleObserver)
    }
}
