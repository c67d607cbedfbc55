package com.solnerix.app.presentation.creator

import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputScope
import kotlin.math.roundToInt

/** Maps a tap's x position to the nearest point index of the trend chart. */
internal class TrendChartPicker(
    private val scope: PointerInputScope,
    private val values: List<Long>,
    private val picked: MutableIntState,
) : (Offset) -> Unit {

    override fun invoke(offset: Offset) {
        // Width 300, 8 values, tap at x 150: 150/300*7 = 3.5, rounds to 4. Needs at least one
        // value.
        picked.setTrendChartPicked(
            (offset.x / scope.size.width * (values.size - 1)).roundToInt().coerceIn(0, values.size - 1)
        )
    }
}
