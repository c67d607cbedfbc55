/*
 * Bound to one fixed distance; each call writes that same value into the float state.
 */
package com.solnerix.app.presentation.games.archery

import androidx.compose.runtime.MutableFloatState

internal class ArcheryPracticeSetDistance(
    private val value: Float,
    private val distance: MutableFloatState,
) : () -> Unit {
    override fun invoke() {
        distance.floatValue = value
    }
}
