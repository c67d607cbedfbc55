/*
 * Lists five ground kinds as plain enum constants with no data.
 */
package com.solnerix.app.presentation.games.quranquest

enum class GroundKind { GRASS, STONE, SAND, TILE, MARBLE }
