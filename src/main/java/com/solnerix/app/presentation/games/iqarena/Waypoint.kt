/*
 * Data class with value equality over name, emoji, x, y and r.
 */
package com.solnerix.app.presentation.games.iqarena

internal data class Waypoint(val name: String, val emoji: String, val x: Float, val y: Float, val r: Float)
