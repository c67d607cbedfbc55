/*
 * Bound to one fixed wind value; each call writes that value into the float state.
 */
package com.solnerix.app.presentation.games.archery

import androidx.compose.runtime.MutableFloatState

internal class ArcheryPracticeSetWind(
    private val value: Float,
    private val wind: MutableFloatState,
) : () -> Unit {
    override fun invoke() {
        wind.floatValue = value
    }
}
