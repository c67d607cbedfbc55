/*
 * Places a measured text and footer inside a w by h box for a custom layout.
 */
package com.solnerix.app.presentation.chat.component

import androidx.compose.ui.layout.Placeable

/** Text at origin, footer pinned to the bottom-right corner. */
internal class TextFooterPlacement(
    val textP: Placeable,
    val footP: Placeable,
    val w: Int,
    val h: Int,
) : (Placeable.PlacementScope) -> Unit {
    override fun invoke(scope: Placeable.PlacementScope) {
        with(scope) {
            textP.placeRelative(0, 0)
            // With w 200, h 80 and a 50x16 footer, it lands at (150, 64).
            footP.placeRelative(w - footP.width, h - footP.height)
        }
    }
}
