/*
 * File-private card model with an id, a pair key, display text and an Arabic flag.
 */
package com.solnerix.app.presentation.games.arabicworld

private data class Card(val id: Int, val pair: Int, val text: String, val arabic: Boolean)
