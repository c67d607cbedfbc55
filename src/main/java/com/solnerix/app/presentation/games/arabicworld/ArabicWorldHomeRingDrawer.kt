/*
 * Draws a level ring into a DrawScope: a faint full-circle track first, then a gold arc on top
 * whose sweep follows the store's levelProgress. Both arcs fill the scope's bounds with a 6-pixel
 * stroke.
 */
package com.solnerix.app.presentation.games.arabicworld

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke

internal class ArabicWorldHomeRingDrawer(private val store: AwStore) : (DrawScope) -> Unit {
    override fun invoke(s: DrawScope) {
        // Faint full-circle track behind the level progress arc
        s.drawArc(
            color = Color(0x33FFFFFF),
            startAngle = 0f,
            sweepAngle = 360f,
            useCenter = false,
            style = Stroke(width = 6f),
        )
        // Starting at -90 degrees makes the arc grow clockwise from the top; a progress of 0.25
        // sweeps 90 degrees, a quarter ring.
        s.drawArc(
            color = AwGold,
            startAngle = -90f,
            sweepAngle = 360f * store.levelProgress,
            useCenter = false,
            style = Stroke(width = 6f, cap = StrokeCap.Round),
        )
    }
}
