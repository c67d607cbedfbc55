/*
 * Centers an optional placeable within a box during layout, so it can be passed as a placement
 * lambda.
 */
package com.solnerix.app.presentation.story

import androidx.compose.ui.layout.Placeable
import kotlin.math.roundToInt

private class AspectBoxPlacer(
    val placeable: Placeable?,
    val boxWidth: Float,
    val width: Float,
    val boxHeight: Float,
    val height: Float,
) : (Placeable.PlacementScope) -> Unit {
    override fun invoke(scope: Placeable.PlacementScope) {
        with(scope) {
            // Each offset is half the leftover space, rounded; e.g. box width 100 and width 60
            // give x = 20; a null placeable places nothing.
            placeable?.place(
                    x = (((boxWidth - width) / 2f)).roundToInt(),
                    y = (((boxHeight - height) / 2f)).roundToInt(),
                )
        }
    }
}
