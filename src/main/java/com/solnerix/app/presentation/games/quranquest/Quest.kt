package com.solnerix.app.presentation.games.quranquest

// One quest: its questions, XP and coin rewards, and play settings.
data class Quest(
    val id: String,
    val title: String,
    val kind: QuestKind,
    val difficulty: Difficulty,
    val description: String,
    val questions: List<Question>,
    val xp: Int,
    val coins: Int,
    val streakNeeded: Int = 3,
    val seconds: Int = 30,
)
