/*
 * Turns a whole percentage into a fraction with no clamping, so pct 45 gives 0.45.
 */
package com.solnerix.app.presentation.dua.screen

internal class ProgressFraction(private val pct: Int) : () -> Float {
    override fun invoke(): Float = pct / 100f
}
