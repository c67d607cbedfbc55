package com.solnerix.app.presentation.games.quranquest.battle

/** What a match produced. */
data class BattleRewards(
    val outcome: Int,
    val ratingDelta: Int,
    val xp: Int,
    val coins: Int,
    val streak: Int,
    val streakBonus: Int,
    val ranked: Boolean,
    val stakeNet: Int = 0,
    val tourNote: String? = null
)
