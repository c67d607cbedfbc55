package com.solnerix.app.presentation.games.iqarena

import com.solnerix.app.presentation.games.arabicworld.AwQuestion
import com.solnerix.app.presentation.games.arabicworld.Skill

/**
 * Shorthand for the KQ constructor. The answer is an index into opts, not the answer text.
 */
fun k(cat: Cat, prompt: String, opts: List<String>, answer: Int, explain: String, ref: String): KQ =
    KQ(cat, prompt, opts, answer, explain, ref)

/** Converts an IQ question into an [AwQuestion]; Arabic-category questions are flagged as such. */
fun KQ.toAw(): AwQuestion = AwQuestion(
    prompt,
    null,
    options,
    answer,
    null,
    Skill.RECOGNITION,
    "$explain  ·  $ref",
    arabicOptions = cat == Cat.ARABIC,
)
