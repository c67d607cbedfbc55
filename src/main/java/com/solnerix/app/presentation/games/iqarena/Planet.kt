/*
 * Bundles a planet's name with its g, sky and ground values.
 */
package com.solnerix.app.presentation.games.iqarena

data class Planet(val name: String, val g: Float, val sky: Long, val ground: Long)
