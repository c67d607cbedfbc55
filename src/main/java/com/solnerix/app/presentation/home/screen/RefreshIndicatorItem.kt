/*
 * Draws the pull-to-refresh indicator as a lazy-list item from the current pull distance and the
 * refreshing flag. While refreshing, it shows an indeterminate spinner at a fixed height. While
 * pulling, it shows a determinate ring whose fill and container height follow the pull distance.
 * The pull value lives in a shared MutableFloatState that is written elsewhere, so reading it here
 * recomposes the item as the pull changes.
 */
package com.solnerix.app.presentation.home.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import com.solnerix.app.core.theme.deenGreen

internal class RefreshIndicatorItem(
    private val refreshing: Boolean,
    private val pullThreshold: Float,
    private val density: Density,
    private val pull: MutableFloatState
) {
    @Composable
    fun LazyItemScope.Content() {
        // With no pull and no refresh, nothing is emitted, so the item takes up no space.
        if (pull.floatValue > 0f || refreshing) {
            // Fraction of the threshold reached, clamped to 0..1; for example, a 100px pull
            // against a 200px threshold gives 0.5, and a 300px pull gives 1.
            val progress = (pull.floatValue / pullThreshold).coerceIn(0f, 1f)
            Box(
                Modifier.fillMaxWidth().statusBarsPadding().height(
                    when {
                        // Refreshing uses a fixed height; otherwise 60% of the pull in pixels is
                        // converted to dp, so 100px at density 2 gives 30dp.
                        refreshing -> 56.dp
                        // Grows with the pull distance, capped at 72dp
                        else -> with(density) {
                            (pull.floatValue * 0.6f).toDp().coerceAtMost(72.dp)
                        }
                    }
                ),
                contentAlignment = Alignment.Center
            ) {
                Box(
                    Modifier.size(38.dp).clip(CircleShape).background(Color.White),
                    contentAlignment = Alignment.Center
                ) {
                    if (refreshing) {
                        CircularProgressIndicator(
                            Modifier.size(22.dp),
                            strokeWidth = 3.dp,
                            color = deenGreen
                        )
                    } else {
                        // Keyed on progress, so a new wrapper is built only when the fraction
                        // changes.
                        CircularProgressIndicator(
                            remember(progress) { PullProgress(progress) },
                            Modifier.size(22.dp),
                            color = deenGreen,
                            strokeWidth = 3.dp
                        )
                    }
                }
            }
        }
    }
}
