package com.solnerix.app.core.theme

import androidx.compose.ui.graphics.Color

// ─── Brand Colors ────────────────
val DeenGreen = Color(0xFF1B7A4D)        // primary
val DeenGreenDark = Color(0xFF0F5132)
val DeenGold = Color(0xFFE8B84B)         // secondary
// The same brand colours under the lower-case names the screens use; the getters need their own JVM
// names beside DeenGreen's and DeenGold's.
@get:JvmName("deenGreen")
val deenGreen = DeenGreen
@get:JvmName("deenGold")
val deenGold = DeenGold
val DeenBackground = Color(0xFFF7FAF8)
val DeenBlue = Color(0xFF4A90D9)
val DeenRed = Color(0xFFE05D5D)

// ─── Glass Colors ──
val GlassWhite = Color(0xF2FFFFFF)
/**
 * Alpha CC is 204/255, about 80% opaque; F2 above is about 95%.
 */
val GlassWhiteLight = Color(0xCCFFFFFF)
/**
 * Alpha 99 is 153/255, about 60% black.
 */
val ScrimDark = Color(0x99000000)
