/*
 * Outcome of a finished quest: earned XP and coins, perfect and first-time flags, level-up state
 * and new achievements.
 */
package com.solnerix.app.presentation.games.quranquest

data class QuestResult(
    val xp: Int,
    val coins: Int,
    val perfect: Boolean,
    val firstTime: Boolean,
    val levelUp: Boolean,
    val newLevel: Int,
    val achievements: List<Achievement>,
)
