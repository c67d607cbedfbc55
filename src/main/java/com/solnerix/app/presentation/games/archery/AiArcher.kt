/*
 * Holds one computer opponent's display text, accent colour and shot settings for spread, distance
 * and wind.
 */
package com.solnerix.app.presentation.games.archery

import androidx.compose.ui.graphics.Color

private data class AiArcher(
    val name: String,
    val title: String,
    val emoji: String,
    val tier: String,
    val spread: Float,
    val distance: Float,
    val wind: Float,
    val accent: Color,
)
