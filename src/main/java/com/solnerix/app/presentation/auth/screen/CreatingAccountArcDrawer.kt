/*
 * Draws an open arc with round caps in the DrawScope's bounds, filled with a sweep gradient that
 * runs from transparent through EmeraldBright to Gold.
 */
package com.solnerix.app.presentation.auth.screen

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp

import com.solnerix.app.presentation.auth.component.AuthColors

object CreatingAccountArcDrawer : (DrawScope) -> Unit {
    override fun invoke(drawScope: DrawScope) {
        drawScope.drawArc(
            brush = Brush.sweepGradient(
                listOf(Color.Transparent, AuthColors.EmeraldBright, AuthColors.Gold),
            ),
            startAngle = 0f, sweepAngle = 300f, useCenter = false,
            style = Stroke(width = with(drawScope) { 4.dp.toPx() }, cap = StrokeCap.Round),
        )
    }

}
