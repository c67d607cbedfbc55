package com.solnerix.app.presentation.games.quranmemory

/** Outcome of a session: score, correct and total answers, longest chain and the missed puzzles. */
data class QResult(
    val score: Int,
    val correct: Int,
    val total: Int,
    val chain: Int,
    val wrong: List<MQ>,
)
