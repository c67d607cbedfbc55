/*
 * Holds one round's outcome: score, counts, seconds, stars, review items and a game-over flag.
 */
package com.solnerix.app.presentation.games.salahchallenge

data class SResult(
    val score: Int,
    val correct: Int,
    val total: Int,
    val mistakes: Int,
    val seconds: Int,
    val stars: Int,
    val review: List<SQ> = emptyList(),
    val gameOver: Boolean = false,
)
