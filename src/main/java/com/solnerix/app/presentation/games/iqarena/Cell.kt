/*
 * Immutable value of three integers; the data class compares by all three.
 */
package com.solnerix.app.presentation.games.iqarena

data class Cell(val shape: Int, val count: Int, val color: Int)
