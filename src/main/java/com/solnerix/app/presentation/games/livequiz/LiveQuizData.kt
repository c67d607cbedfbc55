package com.solnerix.app.presentation.games.livequiz

import com.solnerix.app.presentation.games.iqarena.Cat
import com.solnerix.app.presentation.games.iqarena.KQ
import com.solnerix.app.presentation.games.quranquest.Difficulty

// Short difficulty aliases used by the round plan.
internal val E = Difficulty.EASY
/**
 * Used in the plan's prefer lists, where only membership matters, not order within the list.
 */
internal val M = Difficulty.MEDIUM
internal val H = Difficulty.HARD

/** Converts a live-quiz question to the IQ arena's question type. */
fun LQ.toKq() = KQ(
    Cat.ISLAMIC,
    prompt, options, answer, explain, ref
)
