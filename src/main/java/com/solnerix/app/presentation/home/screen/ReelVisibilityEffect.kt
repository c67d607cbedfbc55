/*
 * Disposable-effect body that does nothing on entry and removes the reel's entry from the shared
 * visibility map when the effect leaves composition.
 */
package com.solnerix.app.presentation.home.screen

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.snapshots.SnapshotStateMap
import com.solnerix.app.domain.model.ReelItem

class ReelVisibilityEffect(
    private val visibility: SnapshotStateMap<String, Float>,
    private val reel: ReelItem,
) : (DisposableEffectScope) -> DisposableEffectResult {
    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        // Removing by id on dispose stops stale ratios from lingering for reels no longer
        // composed; a missing key is harmless.
        return scope.onDispose { visibility.remove(reel.id) }
    }
}
