/*
 * Writes a fixed measured width into the shared canvas width state when called without arguments.
 */
package com.solnerix.app.presentation.story

import androidx.compose.runtime.MutableFloatState

// Stores the measured canvas width.
internal class SetCanvasWidth(
    private val w: Float,
    private val canvasW: MutableFloatState,
) : () -> Unit {
    override fun invoke() { canvasW.floatValue = w }
}
