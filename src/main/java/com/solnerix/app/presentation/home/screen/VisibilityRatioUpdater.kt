package com.solnerix.app.presentation.home.screen

import androidx.compose.runtime.snapshots.SnapshotStateMap
import com.solnerix.app.domain.model.ReelItem
import kotlin.math.round

internal class VisibilityRatioUpdater(
    private val visibility: SnapshotStateMap<String, Float>,
    private val reel: ReelItem,
) : (Float) -> Unit {
    override fun invoke(ratio: Float) {
        // Snap to steps of 0.05 so small scroll changes don't rewrite the map
        val quantized = round(ratio * 20f) / 20f
        // Writing only on change avoids needless recomposition.
        if (visibility[reel.id] != quantized) visibility[reel.id] = quantized
    }
}
