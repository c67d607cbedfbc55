/*
 * Holds one live-quiz question: category, difficulty, prompt, options, the correct option's index,
 * explanation and reference.
 */
package com.solnerix.app.presentation.games.livequiz

import com.solnerix.app.presentation.games.quranquest.Difficulty

data class LQ(
    val cat: QuizCat,
    val d: Difficulty,
    val prompt: String,
    val options: List<String>,
    val answer: Int,
    val explain: String,
    val ref: String,
)
