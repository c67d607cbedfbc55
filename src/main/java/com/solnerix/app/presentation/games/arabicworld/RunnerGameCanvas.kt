/*
 * Paints the runner's road as a trapezoid that is 32% of the width at the top and full width at
 * the bottom. Two lane dividers split it into thirds, and a translucent overlay flashes while the
 * shared flash state is set.
 */
package com.solnerix.app.presentation.games.arabicworld

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope

private class RunnerGameCanvas(
    private val flash: MutableState<Boolean?>,
) : (DrawScope) -> Unit {
    override fun invoke(canvas: DrawScope) {
        val road = canvas.size.width * 0.32f
        val path = Path().apply {
            moveTo(canvas.size.width / 2 - road / 2, 0f)
            lineTo(canvas.size.width / 2 + road / 2, 0f)
            lineTo(canvas.size.width, canvas.size.height); lineTo(0f, canvas.size.height); close()
        }
        canvas.drawPath(path, Color(0xFF5A4630))
        // Lane dividers, widening from the far edge of the road to the bottom.
        for (l in 1..2) {
            // With width 1000, the road top spans 340..660, so divider 1 runs from about 446.7 at
            // the top to 333.3 at the bottom, keeping thirds at both ends.
            val x0 = canvas.size.width / 2 - road / 2 + road * l / 3
            canvas.drawLine(Color(0x88FFFFFF), Offset(x0, 0f),
                Offset(canvas.size.width * l / 3, canvas.size.height), strokeWidth = 3f)
        }
        // Null draws no overlay; true tints green, false tints rose, both at 25% alpha.
        flash.value?.let { ok -> canvas.drawRect((if (ok) AwGreen else AwRose).copy(alpha = 0.25f)) }
    }
}
