package com.solnerix.app.presentation.live

import androidx.compose.ui.graphics.Color

// 15 live filter presets, each with a two-color swatch.
val LIVE_FILTERS: List<LiveFilter> = listOf(
    LiveFilter("normal", "Normal", colors = listOf(Color(0xFF9CA3AF), Color(0xFF4B5563))),
    LiveFilter("clear", "Face clear", sharpen = 6, grain = 0.6f, colors = listOf(Color(0xFFFDE2E4), Color(0xFFF9A8D4))),
    LiveFilter("bright", "Bright", sharpen = 20, brightness = 0.9f, grain = 0.2f, colors = listOf(Color(0xFFFFF7D6), Color(0xFFFCD34D))),
    LiveFilter("glow", "Glow", sharpen = 14, contrast = 1.08f, redShift = -3, blueShift = 5, grain = 0.45f, colors = listOf(Color(0xFFFFE4C7), Color(0xFFF59E0B))),
    LiveFilter("natural", "Natural", saturation = 1.06f, contrast = 1.08f, colors = listOf(Color(0xFFD1FAE5), Color(0xFF10B981))),
    LiveFilter("warm", "Warm", contrast = 1.05f, redShift = -7, blueShift = 9, colors = listOf(Color(0xFFFED7AA), Color(0xFFEA580C))),
    LiveFilter("cool", "Cool", redShift = 9, blueShift = -6, colors = listOf(Color(0xFFBFDBFE), Color(0xFF2563EB))),
    LiveFilter("vivid", "Vivid", saturation = 1.12f, contrast = 1.35f, colors = listOf(Color(0xFFF0ABFC), Color(0xFF7C3AED))),
    LiveFilter("soft", "Soft", saturation = 0.9f, grain = 0.25f, vignette = 14, colors = listOf(Color(0xFFF5F5F4), Color(0xFFA8A29E))),
    LiveFilter("rose", "Rose", sharpen = 6, contrast = 1.05f, redShift = 4, blueShift = 10, grain = 0.2f, colors = listOf(Color(0xFFFFE4E6), Color(0xFFF43F5E))),
    LiveFilter("golden", "Golden", sharpen = 6, contrast = 1.12f, redShift = -12, blueShift = 8, colors = listOf(Color(0xFFFEF3C7), Color(0xFFD97706))),
    LiveFilter("fresh", "Fresh", sharpen = 10, contrast = 1.1f, redShift = 4, blueShift = -5, colors = listOf(Color(0xFFCCFBF1), Color(0xFF0D9488))),
    LiveFilter("mono", "Mono", saturation = 1.08f, contrast = 0f, colors = listOf(Color(0xFFE5E7EB), Color(0xFF111827))),
    LiveFilter("vintage", "Vintage", saturation = 0.92f, contrast = 0.6f, redShift = -8, blueShift = 6, vignette = 20, colors = listOf(Color(0xFFFDE68A), Color(0xFF92400E))),
    LiveFilter("night", "Night", sharpen = 10, brightness = 0.7f, colors = listOf(Color(0xFF312E81), Color(0xFF6366F1))),
)
