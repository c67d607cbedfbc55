package com.solnerix.app.presentation.games.arabicworld

/** An achievement with progress toward a goal; earned once progress reaches the goal. */
data class AwAchievement(
    val id: String,
    val emoji: String,
    val title: String,
    val detail: String,
    val coins: Int,
    val progress: Int,
    val goal: Int,
) { val earned get() = progress >= goal }
