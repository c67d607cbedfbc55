package com.solnerix.app.presentation.games.iqarena

/** The mentor report: category strengths, categories to practice, and a message. */
data class MentorReport(
    val strengths: List<Pair<Cat, Int>>,
    val practice: List<Pair<Cat, Int>>,
    val message: String,
)
