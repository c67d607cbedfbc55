package com.solnerix.app.presentation.live

import androidx.compose.ui.graphics.Color

/**
 * A live-stream video filter: numeric parameters applied per-pixel by
 * [LiveFilterProcessor], plus a preview [swatch].
 */
data class LiveFilter(
    val id: String,
    val name: String,
    val brightness: Int = 0,
    val contrast: Float = 1f,
    val gamma: Float = 1f,
    val saturation: Float = 1f,
    val uShift: Int = 0,
    val vShift: Int = 0,       // tint
    val smooth: Float = 0f,    // luma neighbourhood smoothing
    val fade: Int = 0,          // matte blacks
    val swatch: List<Color>,
) {
    /**
     * True only for identity parameters; the processor then forwards frames untouched, skipping
     * the I420 conversion.
     */
    val isNormal: Boolean get() =
        brightness == 0 && contrast == 1f && gamma == 1f && saturation == 1f &&
            uShift == 0 && vShift == 0 && smooth == 0f && fade == 0
}
