/*
 * Describes one level: target distance and height, planet, an optional wall, and a note.
 */
package com.solnerix.app.presentation.games.iqarena

data class PhysicsLevel(
    val n: Int,
    val distance: Float,
    val targetHeight: Float,
    val planet: Planet,
    val wallAt: Float = 0f,
    val wallHeight: Float = 0f,
    val note: String
)
