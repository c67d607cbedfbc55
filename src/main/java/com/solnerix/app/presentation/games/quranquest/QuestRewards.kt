/*
 * Fixed reward and progression numbers for the quest game, covering per-answer, perfect-run,
 * daily, per-level and gate amounts.
 */
package com.solnerix.app.presentation.games.quranquest

object QuestRewards {
    const val CORRECT_XP = 50
    const val PERFECT_XP = 200
    const val PERFECT_COINS = 25
    const val DAILY_XP = 250
    const val DAILY_COINS = 100
    const val XP_PER_LEVEL = 500
    const val GATE_SIZE = 10
    const val GATE_PASS = 8 // 80%
    const val GATE_XP = 400
    const val STREAK_BONUS_XP = 500
    const val GATE_COINS = 150
    const val DAILY_GOAL = 5
}
