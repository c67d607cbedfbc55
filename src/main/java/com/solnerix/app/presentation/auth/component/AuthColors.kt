/*
 * Holds the color constants: opaque accent and error colors, plus white at fixed alphas.
 */
package com.solnerix.app.presentation.auth.component

import androidx.compose.ui.graphics.Color

object AuthColors {
    val Emerald = Color(0xFF1B7A4D)
    val EmeraldBright = Color(0xFF2ECC71)
    val EmeraldDeep = Color(0xFF0B3D27)
    val Gold = Color(0xFFE8C36A)
    val Error = Color(0xFFFF7A7A)

    val Text = Color.White
    /**
     * Alphas of 0.68, 0.45, 0.07 and 0.16 set decreasing emphasis for text, hints and field fill
     * and border.
     */
    val SubText = Color.White.copy(0.68f)
    val Hint = Color.White.copy(0.45f)
    val FieldBg = Color.White.copy(0.07f)
    val FieldBorder = Color.White.copy(0.16f)
}
