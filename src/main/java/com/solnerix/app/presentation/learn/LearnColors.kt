/*
 * Holds eleven named colors as one value.
 */
package com.solnerix.app.presentation.learn

import androidx.compose.ui.graphics.Color

/**
 * accentSoft is recomputed from accent at 12% alpha on each read.
 */
data class LearnColors(
    val bg: Color, val card: Color, val text: Color, val sub: Color,
    val line: Color, val soft: Color, val accent: Color, val gold: Color,
    val good: Color, val bad: Color, val warn: Color,
) {
    /** A faint accent, behind chips and tiles. */
    val accentSoft: Color get() = accent.copy(alpha = 0.12f)
}
