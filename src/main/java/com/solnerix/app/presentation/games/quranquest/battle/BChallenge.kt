/*
 * Carries a battle invite from one player, with optional stake and category.
 */
package com.solnerix.app.presentation.games.quranquest.battle

data class BChallenge(
    val roomId: String,
    val code: String,
    val from: BPlayer,
    val createdAt: Long,
    val stake: Int = 0,
    val cat: String = "mixed"
)
