/*
 * One player's rating, win, loss and draw counts, and streak; photo may be null.
 */
package com.solnerix.app.presentation.games.quranquest.battle

data class RatingRow(
    val username: String,
    val name: String,
    val photo: String?,
    val rating: Int,
    val wins: Int,
    val losses: Int,
    val draws: Int,
    val streak: Int
)
