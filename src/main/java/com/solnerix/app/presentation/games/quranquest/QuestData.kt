/*
 * Shorthand factories that build Question and Quest values for hand-written content, filling in
 * difficulty, reward and timing defaults. Multiple-choice, ordering-puzzle and vocabulary
 * questions differ only in how each call fills Question's fields.
 */
package com.solnerix.app.presentation.games.quranquest

private const val SKIN_ROBE_WHITE = -922140

// Compact builders to keep the hand-written content readable.
fun q(
    id: String,
    prompt: String,
    options: List<String>,
    answer: Int,
    explanation: String,
    reference: String,
    d: Difficulty = Difficulty.EASY,
    arabic: String? = null,
): Question = Question(id, prompt, options, answer, explanation, reference, d, arabic)

/**
 * correctOrder is stored as the options in solved order, and QuestRun shuffles it into a pool and
 * checks taps against it, so answer stays -1.
 */
fun order(
    id: String,
    prompt: String,
    correctOrder: List<String>,
    explanation: String,
    reference: String,
    d: Difficulty = Difficulty.MEDIUM,
): Question = Question(id, prompt, correctOrder, -1, explanation, reference, d, puzzle = true)

fun word(
    id: String,
    arabic: String,
    translit: String,
    options: List<String>,
    answer: Int,
    note: String,
    d: Difficulty = Difficulty.EASY,
): Question = Question(id, "What does \"$translit\" mean?", options, answer, note, "Quranic vocabulary", d, arabic)

fun quest(
    id: String,
    title: String,
    kind: QuestKind,
    d: Difficulty,
    desc: String,
    qs: List<Question>,
    xp: Int = 100,
    coins: Int = 25,
    streak: Int = 3,
    seconds: Int = 30,
): Quest = Quest(id, title, kind, d, desc, qs, xp, coins, streak, seconds)
