package com.solnerix.app.presentation.creator

import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.PointerInputScope
import kotlin.math.roundToInt

/** Maps a drag's pointer x position to the nearest point index of the trend chart. */
internal class TrendChartChangePicker(
    private val scope: PointerInputScope,
    private val values: List<Long>,
    private val picked: MutableIntState,
) : (PointerInputChange, Offset) -> Unit {

    override fun invoke(change: PointerInputChange, offset: Offset) {
        // Ignores the offset argument and uses the pointer's position. A drag past either edge
        // clamps to the first or last index. An empty list makes coerceIn(0, -1) throw.
        picked.setTrendChartPicked(
            (change.position.x / scope.size.width * (values.size - 1)).roundToInt().coerceIn(0, values.size - 1)
        )
    }
}
