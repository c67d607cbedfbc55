package com.solnerix.app.presentation.live

import androidx.compose.ui.graphics.Color

// 15 live filter presets, each with a two-color swatch.
val LIVE_FILTERS: List<LiveFilter> = listOf(
    LiveFilter("normal", "Normal", swatch = listOf(Color(0xFF9CA3AF), Color(0xFF4B5563))),
    LiveFilter("clear", "Face clear", brightness = 6, smooth = 0.6f, swatch = listOf(Color(0xFFFDE2E4), Color(0xFFF9A8D4))),
    LiveFilter("bright", "Bright", brightness = 20, gamma = 0.9f, smooth = 0.2f, swatch = listOf(Color(0xFFFFF7D6), Color(0xFFFCD34D))),
    LiveFilter("glow", "Glow", brightness = 14, saturation = 1.08f, uShift = -3, vShift = 5, smooth = 0.45f, swatch = listOf(Color(0xFFFFE4C7), Color(0xFFF59E0B))),
    LiveFilter("natural", "Natural", contrast = 1.06f, saturation = 1.08f, swatch = listOf(Color(0xFFD1FAE5), Color(0xFF10B981))),
    LiveFilter("warm", "Warm", saturation = 1.05f, uShift = -7, vShift = 9, swatch = listOf(Color(0xFFFED7AA), Color(0xFFEA580C))),
    LiveFilter("cool", "Cool", uShift = 9, vShift = -6, swatch = listOf(Color(0xFFBFDBFE), Color(0xFF2563EB))),
    LiveFilter("vivid", "Vivid", contrast = 1.12f, saturation = 1.35f, swatch = listOf(Color(0xFFF0ABFC), Color(0xFF7C3AED))),
    LiveFilter("soft", "Soft", contrast = 0.9f, smooth = 0.25f, fade = 14, swatch = listOf(Color(0xFFF5F5F4), Color(0xFFA8A29E))),
    LiveFilter("rose", "Rose", brightness = 6, saturation = 1.05f, uShift = 4, vShift = 10, smooth = 0.2f, swatch = listOf(Color(0xFFFFE4E6), Color(0xFFF43F5E))),
    LiveFilter("golden", "Golden", brightness = 6, saturation = 1.12f, uShift = -12, vShift = 8, swatch = listOf(Color(0xFFFEF3C7), Color(0xFFD97706))),
    LiveFilter("fresh", "Fresh", brightness = 10, saturation = 1.1f, uShift = 4, vShift = -5, swatch = listOf(Color(0xFFCCFBF1), Color(0xFF0D9488))),
    LiveFilter("mono", "Mono", contrast = 1.08f, saturation = 0f, swatch = listOf(Color(0xFFE5E7EB), Color(0xFF111827))),
    LiveFilter("vintage", "Vintage", contrast = 0.92f, saturation = 0.6f, uShift = -8, vShift = 6, fade = 20, swatch = listOf(Color(0xFFFDE68A), Color(0xFF92400E))),
    LiveFilter("night", "Night", brightness = 10, gamma = 0.7f, swatch = listOf(Color(0xFF312E81), Color(0xFF6366F1))),
)
