/*
 * Holds a map node's canvas fractions, its emoji, label and route.
 */
package com.solnerix.app.presentation.games.iqarena

data class Node(
    val x: Float,
    val y: Float,
    val emoji: String,
    val label: String,
    val route: String,
)
