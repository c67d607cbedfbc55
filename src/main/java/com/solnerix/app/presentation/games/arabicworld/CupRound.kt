/*
 * Declares five cup stages, from the round of 32 to the grand final, each labelled with a title, a
 * game name and an emoji.
 */
package com.solnerix.app.presentation.games.arabicworld

enum class CupRound(val title: String, val game: String, val emoji: String) {
    R32("Round of 32",   "Letter Recognition",        "👀"),
    R16("Round of 16",   "Listening",                 "🔊"),
    QF ("Quarter Final", "Target Challenge",          "🎯"),
    SF ("Semi Final",    "Tracing Battle",            "✍️"),
    FINAL("Grand Final", "Ultimate Alphabet Challenge", "🏆"),
}
