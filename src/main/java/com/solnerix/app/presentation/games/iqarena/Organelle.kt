/*
 * Holds an organelle's id, name, job text, three float values and a plant-only flag that defaults
 * to false.
 */
package com.solnerix.app.presentation.games.iqarena

data class Organelle(val id: String, val name: String, val job: String, val x: Float, val y: Float, val r: Float, val plantOnly: Boolean = false)
