/*
 * Quest styles, each with a display label and emoji; QuestRun changes its rules only for TARGET,
 * TIMED and CLUES.
 */
package com.solnerix.app.presentation.games.quranquest

/** Quest styles. */
enum class QuestKind(val label: String, val emoji: String) {
    KNOWLEDGE("Quran Knowledge", "📖"),
    ARABIC("Arabic Challenge", "🔤"),
    FIND_SURAH("Find the Surah", "🔎"),
    PUZZLE("Order Puzzle", "🧩"),
    TIMED("Time Challenge", "⏱️"),
    TARGET("Target Challenge", "🎯"),
    CLUES("Hidden Clues", "🗺️"),
}
