/*
 * Paints a layered background from a CacheDrawScope lambda. The brushes, the star path and the
 * stroke are built once in the cache block. onDrawBehind then draws a dark vertical wash, two
 * radial glows and a faint outlined star pattern. Sizes come from the drawing size and density, so
 * they are rebuilt whenever the cache is invalidated.
 */
package com.solnerix.app.presentation.auth.component

import androidx.compose.ui.draw.CacheDrawScope
import androidx.compose.ui.draw.DrawResult
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.translate
import androidx.compose.ui.unit.dp

val AuthBackgroundCacheDraw: CacheDrawScope.() -> DrawResult = cacheDraw@{
    val density = this
    val baseWash = Brush.verticalGradient(
        colors = listOf(
            Color(0xCC05140D),
            Color(0xB3062116),
            Color(0xEB030A07),
            Color(0xFA020604)
        )
    )
    val glowTop = Brush.radialGradient(
        colors = listOf(AuthColors.Emerald.copy(alpha = 0.45f), Color.Transparent),
        center = Offset(size.width * 0.15f, size.height * 0.05f),
        radius = size.width * 0.90f
    )
    val glowRight = Brush.radialGradient(
        colors = listOf(AuthColors.Gold.copy(alpha = 0.16f), Color.Transparent),
        center = Offset(size.width * 0.95f, size.height * 0.35f),
        radius = size.width * 0.70f
    )
    // At density 2 the 64dp cell is 128px, so starPath receives about 41px and rows sit about
    // 110px apart.
    val patternCell = with(density) { 64.dp.toPx() }
    val star = starPath(patternCell * 0.32f)
    val starStroke = Stroke(width = with(density) { 0.8f.dp.toPx() })
    val starTint = Color.White.copy(alpha = 0.045f)
    onDrawBehind {
        drawRect(baseWash)
        drawRect(glowTop)
        drawRect(glowRight)
        // Staggered star pattern over the upper part; odd rows are shifted by half a cell.
        var y = 0f
        var row = 0
        // Rows stop once y reaches 55% of the height, so the lower part has no stars.
        while (y < size.height * 0.55f) {
            var x = if (row % 2 == 0) 0f else patternCell / 2f
            // Looping one cell past the width lets the half-shifted odd rows still reach the right
            // edge.
            while (x < size.width + patternCell) {
                translate(x, y) {
                    drawPath(path = star, color = starTint, style = starStroke)
                }
                x += patternCell
            }
            y += patternCell * 0.86f
            row++
        }
    }
}
