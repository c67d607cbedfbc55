/*
 * Implements pull-to-refresh through nested scrolling. A drag is armed only if it begins while the
 * list is at its top. After that, leftover downward scroll grows `pull` in a damped way, and
 * upward scroll shrinks `pull` before the list moves. When the drag ends, `onPreFling` clears the
 * drag flags, calls refresh if `pull` reached the threshold, and resets `pull` to zero. The three
 * state holders are shared with whatever reads them to draw the indicator.
 */
package com.solnerix.app.presentation.home.screen

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.unit.Velocity
import com.solnerix.app.presentation.home.viewmodel.HomeViewModel
import kotlin.math.max

internal class HomeScreenPullConnection(
    private val listState: LazyListState,
    private val dragging: MutableState<Boolean>,
    private val armed: MutableState<Boolean>,
    private val pull: MutableFloatState,
    private val pullThreshold: Float,
    private val viewModel: HomeViewModel,
) : NestedScrollConnection {
    override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
        if (source == NestedScrollSource.Drag) {
            if (!dragging.value) {
                dragging.value = true
                // A pull can only start from a drag that began at the top of the list
                armed.value = !listState.canScrollBackward
            }
        }
        if (pull.floatValue > 0f && available.y < 0f) {
            // The pull gives back at most what it holds. With pull 30 and available -50, consumed
            // is -30, pull becomes 0, and the remaining -20 scrolls the list.
            val consumed: Float = max(available.y, -pull.floatValue)
            pull.floatValue = pull.floatValue + consumed
            return Offset(x = 0f, y = consumed)
        }
        return Offset.Zero
    }

    override fun onPostScroll(consumed: Offset, available: Offset, source: NestedScrollSource): Offset {
        if (armed.value && source == NestedScrollSource.Drag && available.y > 0f && !listState.canScrollBackward) {
            // Dampen the overscroll and cap the pull somewhat past the refresh threshold
            pull.floatValue = (pull.floatValue + available.y * 0.45f).coerceAtMost(maximumValue = pullThreshold * 1.6f)
            // Consuming all leftover scroll keeps parent scrollers from seeing the overscroll.
            return Offset(x = 0f, y = available.y)
        }
        return Offset.Zero
    }

    override suspend fun onPreFling(available: Velocity): Velocity {
        val wasPulling: Boolean = pull.floatValue > 0f
        // Clearing the flags here makes the next drag check the arming condition again.
        dragging.value = false
        armed.value = false
        if (pull.floatValue >= pullThreshold) viewModel.refresh()
        pull.floatValue = 0f
        // While pulling, the whole velocity is consumed so that the list does not fling after
        // release.
        return if (wasPulling) available else Velocity.Zero
    }
}
