/*
 * Holds the immutable question record that quests and the daily challenge draw their questions
 * from.
 */
package com.solnerix.app.presentation.games.quranquest

/**
 * Outside Ramadan, the daily challenge skips questions whose puzzle flag is set.
 */
data class Question(
    val id: String,
    val prompt: String,
    val options: List<String>,
    val answer: Int,
    val explanation: String,
    val reference: String,
    val difficulty: Difficulty = Difficulty.EASY,
    val arabic: String? = null,
    val puzzle: Boolean = false,
)
