/*
 * Draws one target as five filled concentric circles. When the shared hit index equals this
 * target's index, it adds a thick outline, green if its letter is the target and rose otherwise.
 */
package com.solnerix.app.presentation.games.arabicworld

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import com.solnerix.app.data.learn.ArabicLetter

private class TargetRingsCanvas(
    private val index: Int,
    private val letter: ArabicLetter,
    private val target: ArabicLetter,
    private val hitIndex: MutableState<Int?>,
) : (DrawScope) -> Unit {
    override fun invoke(canvas: DrawScope) {
        val center = Offset(canvas.size.width / 2, canvas.size.height / 2)
        val r = canvas.size.minDimension / 2
        val ringColors = listOf(Color.White, Color(0xFF1C1C22), Color(0xFF2E86DE), AwRose, AwGold)
        // Radii shrink by 0.18r per ring (r, 0.82r, 0.64r, 0.46r, 0.28r), drawn largest first so
        // each smaller disc paints over the one before.
        ringColors.forEachIndexed { i, c -> canvas.drawCircle(c, r * (1f - i * 0.18f), center) }
        // Only the last tapped target gets the outline; a later tap moves it to another target.
        if (hitIndex.value == index) {
            val ok = letter == target
            canvas.drawCircle((if (ok) AwGreen else AwRose), r, center,
                style = Stroke(width = 10f))
        }
    }
}
