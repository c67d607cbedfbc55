/*
 * Places a measured child so that its center lands on the point cx, cy.
 */
package com.solnerix.app.presentation.story

import androidx.compose.ui.layout.Placeable
import kotlin.math.roundToInt

private class PlaceAtPlacer(val placeable: Placeable, val cx: Float, val cy: Float) :
    (Placeable.PlacementScope) -> Unit {
    override fun invoke(it: Placeable.PlacementScope) {
        it.run {
            // Subtracts half the child's size from the center; e.g. width 40 at cx 100 gives x =
            // 80.
            placeable.place(
                (cx - (placeable.width / 2f)).roundToInt(),
                (cy - (placeable.height / 2f)).roundToInt()
            )
        }
    }
}
