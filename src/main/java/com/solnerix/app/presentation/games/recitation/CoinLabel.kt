/*
 * Formats a coin cost: zero shows FREE, and any other value gets a coin emoji prefix.
 */
package com.solnerix.app.presentation.games.recitation

private val CoinLabel: (Int) -> String = { c -> if (c == 0) "FREE" else "🪙$c" }
