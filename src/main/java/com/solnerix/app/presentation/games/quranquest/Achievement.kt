/*
 * Holds achievement text, coin reward and progress; earned turns true once progress reaches goal,
 * for example 5 of 5.
 */
package com.solnerix.app.presentation.games.quranquest

// ─── Achievements (Reward System) ────────────────────────────────────────
data class Achievement(
    val id: String,
    val emoji: String,
    val title: String,
    val detail: String,
    val coins: Int,
    val progress: Int,
    val goal: Int,
) {
    val earned: Boolean get() = progress >= goal
}
