/*
 * Turns a slider's float position into a whole day count stored on the view model.
 */
package com.solnerix.app.presentation.creator

import kotlin.ranges.coerceIn

internal class DaysSliderHandler(
    private val vm: AdsViewModel,
    private val max: Int
) : Function1<Float, Unit> {
    override fun invoke(it: Float) {
        // toInt truncates before clamping, so 0.7 becomes 0 and is then raised to 1.
        vm.days = it.toInt().coerceIn(1, max)
    }
}
