package com.solnerix.app.presentation.games.iqarena

/**
 * Shorthand for a RECALL-category KQ, with the arguments passed through in order.
 */
fun r(prompt: String, opts: List<String>, answer: Int, explain: String, ref: String) =
    KQ(Cat.RECALL, prompt, opts, answer, explain, ref)
