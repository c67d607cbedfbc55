/*
 * Immutable value pairing a symbol and name with an ARGB color Long and a number.
 */
package com.solnerix.app.presentation.games.iqarena

data class Atom(val symbol: String, val name: String, val color: Long, val number: Int)
