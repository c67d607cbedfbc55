/*
 * Builds a KQ tagged Cat.RECALL, passing the other arguments through unchanged.
 */
package com.solnerix.app.presentation.games.iqarena

fun r(prompt: String, opts: List<String>, correctIndex: Int, explanation: String, sourceRef: String) =
    KQ(Cat.RECALL, prompt, opts, correctIndex, explanation, sourceRef)
