package com.solnerix.app.presentation.games.iqarena

/** An achievement with progress toward a goal. */
data class IqAchievement(
    val emoji: String,
    val title: String,
    val detail: String,
    val progress: Int,
    val goal: Int,
) {
    /**
     * A goal of zero counts as earned, and progress past the goal stays earned.
     */
    val earned get() = progress >= goal
}
