/*
 * Turns a done count and a dua list into a completion fraction for a progress lambda.
 */
package com.solnerix.app.presentation.dua.screen

import com.solnerix.app.data.dua.Dua

internal class DuaProgressFraction(
    private val done: Int,
    private val list: List<Dua>,
) : () -> Float {
    /**
     * The size is floored at 1 so an empty list divides by 1, not 0; 3 done of 12 gives 0.25.
     */
    override fun invoke(): Float =
        done / list.size.toFloat().coerceAtLeast(1f)
}
