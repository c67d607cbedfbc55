package com.solnerix.app.presentation.games.archery

/**
 * A resolved arrow embedded in (or off) the target.
 */
data class StuckArrow(
    val dx: Float,
    val dy: Float,
    val onTarget: Boolean,
    val worldX: Float = 0f,
    val worldZ: Float = 0f,
    val byBot: Boolean = false,
    val dirX: Float = 0f, val dirY: Float = 0f, val dirZ: Float = 1f,
    val worldY: Float = 0f,
)
