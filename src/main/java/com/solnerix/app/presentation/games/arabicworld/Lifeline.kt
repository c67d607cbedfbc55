/*
 * Six lifelines offered in the millionaire game, each with a button label and emoji.
 */
package com.solnerix.app.presentation.games.arabicworld

/** Millionaire lifelines. */
enum class Lifeline(val label: String, val emoji: String) {
    FIFTY("50 / 50", "✂️"),
    AUDIENCE("Audience", "📊"),
    HINT("AI Hint", "💡"),
    TEACHER("Ask Teacher", "🎓"),
    REVEAL("Reveal", "🔍"),
    LISTEN("Pronounce", "🔊"),
}
